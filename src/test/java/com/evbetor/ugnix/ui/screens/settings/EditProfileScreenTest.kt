/*
 * Checks nickname editing end to end. BackendTest supplies login, api and app, and the screen is
 * built over UserRepository. The saved value is then read back from the backend rather than from
 * the screen.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.evbetor.ugnix.BackendTest
import com.evbetor.ugnix.data.repository.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class EditProfileScreenTest : BackendTest() {
    @get:Rule val rule = createComposeRule()

    /** [I11] The loaded nickname is edited and saved at the backend, which then names the next allowed change. */
    @Test
    fun editedNicknameIsSaved() {
        login("profile_user")
        // The current nickname is fetched first, so the test knows which text marks the end of the
        // screen's initial load.
        val before = runBlocking { api.getUserProfile() }.data!!.nickname
        val model = EditProfileViewModel(UserRepository(api, app))
        rule.setContent { EditProfileScreen(onBack = {}, viewModel = model) }
        rule.waitUntil(20_000) { rule.onAllNodes(hasText(before)).fetchSemanticsNodes().isNotEmpty() }
        // The first editable field is taken to be the nickname; performTextReplacement clears it
        // before typing.
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("寻宝达人")
        rule.onNodeWithText("保存").performClick()
        rule.waitUntil(20_000) { rule.onAllNodes(hasText("昵称下次可修改时间", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        assertEquals("寻宝达人", runBlocking { api.getUserProfile() }.data!!.nickname)
    }
}
