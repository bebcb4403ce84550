/*
 * Composes AdPrivacyGate around a marker text inside a real ComponentActivity and exercises both
 * buttons. Accepting reveals the content and stores consent and personalization. Declining
 * finishes the activity and stores nothing. The activity rule is used because the checks read
 * rule.activity, both for the stored choices and for isFinishing.
 */
package com.evbetor.ugnix.ui.screens.risk

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AdPersonalization
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The first-start consent gate [A3]: nothing behind it shows until the user agrees. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdPrivacyGateTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun acceptStoresConsentWithPersonalizationAndShowsTheApp() {
        rule.setContent { AdPrivacyGate { Text("首页内容") } }
        // The content must be absent before any choice is made, which shows that the gate holds it
        // back.
        rule.onNodeWithText("首页内容").assertDoesNotExist()
        rule.onNodeWithText("同意并继续").performClick()
        rule.onNodeWithText("首页内容").assertIsDisplayed()
        assertTrue(AdConsent.accepted(rule.activity))
        assertTrue(AdPersonalization.enabled(rule.activity))
    }

    @Test
    fun declineFinishesWithoutConsent() {
        rule.setContent { AdPrivacyGate { Text("首页内容") } }
        rule.onNodeWithText("不同意并退出").performClick()
        assertTrue(rule.activity.isFinishing)
        // Consent is read after the decline as well, so declining must leave it unset.
        assertFalse(AdConsent.accepted(rule.activity))
        rule.onNodeWithText("首页内容").assertDoesNotExist()
    }
}
