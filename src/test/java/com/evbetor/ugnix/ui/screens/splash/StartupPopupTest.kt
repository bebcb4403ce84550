/*
 * Shows the startup popup of a model built on the test base's api, clicks its jump text, and
 * checks that onJump received "checkin", the model's pending flag is cleared and the popup's other
 * text is gone.
 */
package com.evbetor.ugnix.ui.screens.splash

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.evbetor.ugnix.BackendTest
import com.evbetor.ugnix.ui.waitWithLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test

/** The startup popup [A9] from the backend's config: its jump closes it and hands its target to the graph. */
class StartupPopupTest : BackendTest() {
    @get:Rule val rule = createComposeRule()

    @Test
    fun jumpClosesThePopupAndHandsOnItsTarget() {
        val model = StartupPopupViewModel(api)
        var target: String? = null
        rule.setContent { StartupPopupHost(model, onJump = { target = it.jumpTarget }) }
        // Polls with the looper running until the jump text exists, since it may be absent at
        // first composition.
        rule.waitWithLooper { rule.onAllNodes(hasText("去签到")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("欢迎回来").assertExists()
        rule.onNodeWithText("去签到").performClick()
        assertEquals("checkin", target)
        assertFalse(model.pending)
        rule.onNodeWithText("欢迎回来").assertDoesNotExist()
    }
}
