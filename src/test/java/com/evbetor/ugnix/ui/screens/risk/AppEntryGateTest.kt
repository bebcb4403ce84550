/*
 * Runs AppEntryGate, with a view model over DeviceRiskGate, inside a ComponentActivity. One
 * backend server is started for the whole class. The first test triggers a device finding through
 * Settings.Global, follows the block screen's button, then clears the finding and re-checks. The
 * second test seeds a token and a banned-account entry and expects the server's message in place
 * of the content. Both wait up to 15 seconds because the decision arrives asynchronously.
 */
package com.evbetor.ugnix.ui.screens.risk

import android.app.Application
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import backend.BackendServer
import com.evbetor.ugnix.ads.DeviceRiskGate
import com.evbetor.ugnix.data.auth.AccountAccessState
import com.evbetor.ugnix.data.auth.TokenStore
import com.google.gson.JsonParser
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The entry gate [A5] asks the backend stand-in for a decision on the device's evidence; a blocked
 * entry offers its remediation [A6] and a re-check that lets the app in once the issue is gone; a
 * stopped account sees the server's message instead of the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppEntryGateTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun blockedEntryRemediatesAndReChecksIntoTheApp() {
        val resolver = rule.activity.contentResolver
        // Switching developer settings on in the shadowed global settings is the evidence that
        // makes the gate block.
        Settings.Global.putInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        rule.setContent {
            AppEntryGate(AppEntryGateViewModel(DeviceRiskGate(rule.activity))) {
                // The content reports LocalAppEntryVerified, so the final wait succeeds only once
                // the gate marks entry as verified.
                Text(if (LocalAppEntryVerified.current) "已进入" else "检测中")
            }
        }
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("请关闭开发者模式")).fetchSemanticsNodes().isNotEmpty() }
        // The remediation buttons can sit below the visible part of the block screen, hence
        // performScrollTo before each click.
        rule.onNodeWithText("打开开发者选项").performScrollTo().performClick()
        assertEquals(
            Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS,
            shadowOf(rule.activity).nextStartedActivity.action,
        )

        // Clearing the setting before pressing re-check is what lets the second decision pass.
        Settings.Global.putInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0)
        rule.onNodeWithText("重新检测").performScrollTo().performClick()
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("已进入")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun stoppedAccountShowsTheServersMessage() {
        // The openId set here is the key that the banned map below matches.
        val user = server.state.newUser("停用用户").apply { openId = "wx_stopped" }
        TokenStore.save(rule.activity, server.state.issueToken(user))
        val banned = JsonParser.parseString("""{"wx_stopped":"账号已停用，请联系客服"}""")
        // The map goes into the seed's risk object; its value is the exact message the gate must
        // show.
        server.state.seed.getAsJsonObject("risk").add("bannedAccounts", banned)
        try {
            rule.setContent {
                AppEntryGate(AppEntryGateViewModel(DeviceRiskGate(rule.activity))) { Text("已进入") }
            }
            rule.waitUntil(15_000) { rule.onAllNodes(hasText("账号已停用，请联系客服")).fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("已进入").assertDoesNotExist()
        } finally {
            // Runs in finally so a stopped account state does not carry into later tests, even
            // when an assertion fails.
            AccountAccessState.clearAfterServerCheck()
        }
    }

    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }
}
