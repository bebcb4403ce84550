package com.evbetor.ugnix.ui.screens.settings

import android.content.pm.Signature
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.evbetor.ugnix.BackendTest
import com.evbetor.ugnix.ads.AdPersonalization
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.data.update.registerUpdateArchive
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettingsScreenTest : BackendTest() {
    @get:Rule val rule = createComposeRule()
    private val model by lazy { SettingsViewModel(api) }

    /** The settings page as the graph composes it: the page and the graph's update prompt on one view model. */
    private fun show(onLogout: () -> Unit = {}) = rule.setContent {
        SettingsScreen(onBack = {}, onUserAgreement = {}, onPrivacyPolicy = {}, onEditProfile = {}, onLogout = onLogout, viewModel = model)
        AppUpdateDialogHost(model, "1.1.40")
    }

    /** [I8] Personalized ads are switched off from the page, and a confirmed logout ends the session. */
    @Test
    fun personalizationSwitchesOffAndLogoutClearsTheSession() {
        login("settings_user")
        show(onLogout = { TokenStore.clear(app) })
        rule.onNode(isToggleable()).performScrollTo().assertIsOn().performClick()
        assertFalse(AdPersonalization.enabled(app))
        rule.onNodeWithText("退出登录").performScrollTo().performClick()
        rule.onNodeWithText("退出").performClick()
        rule.waitForIdle()
        assertNull(TokenStore.get(app))
    }

    /** [I10] Clearing the cache empties the cache directory. */
    @Test
    fun clearCacheEmptiesTheCacheDir() {
        File(app.cacheDir, "image_cache").apply { mkdirs() }.resolve("a.png").writeBytes(ByteArray(4096))
        show()
        rule.onNodeWithText("清除缓存").performScrollTo().performClick()
        rule.onNodeWithText("清除").performClick()
        rule.waitForIdle()
        assertEquals(emptyList<String>(), app.cacheDir.list()!!.toList())
    }

    /** [I9] A manual check offers the newer version; the update is downloaded, checked and handed to the installer. */
    @Test
    fun manualCheckOffersTheUpdateThenDownloadsAndInstallsIt() {
        server.updates.trust()
        val packages = shadowOf(app.packageManager)
        packages.getInternalMutablePackageInfo(app.packageName).apply {
            versionName = "1.1.40"; signatures = arrayOf(Signature(server.updates.certificate))
        }
        val config = runBlocking { api.getAppUpdateConfig() }.data!!
        registerUpdateArchive(app, config.latestVersion, config.packageSha256!!, config.primaryUrl!!, 155, Signature(server.updates.certificate))
        packages.setCanRequestPackageInstalls(true)
        show()
        rule.onNodeWithText("检查更新").performScrollTo().performClick()
        // The answers resume on the main looper, which pump runs.
        pump { model.updateState.value.availableUpdate != null }
        rule.onNodeWithText("发现新版本").assertExists()
        rule.onNodeWithText("立即更新").performClick()
        pump { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("application/vnd.android.package-archive", shadowOf(app).nextStartedActivity.type)
        assertFalse(model.updateState.value.checking)
    }
}
