package com.evbetor.ugnix.ui.screens.splash

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

/** The startup page [A7] and its promotion jump [A8] rest on these rules of the backend's page config. */
class StartupPageConfigTest {
    private val app = StartupPageConfig(
        coverImage = "https://cdn.test/cover.png", countdownSeconds = 3, jumpEnabled = true,
        jumpTarget = "app", appPackage = "com.other.app", appScheme = "other://open", fallbackUrl = "https://other.test/",
    )

    @Test
    fun countdownIsClampedAndDefaults() {
        assertEquals(2, StartupPageConfig().durationSeconds)
        assertEquals(60, StartupPageConfig(countdownSeconds = 90).durationSeconds)
        assertEquals(0, StartupPageConfig(countdownSeconds = -5).durationSeconds)
    }

    @Test
    fun promotionNeedsJumpCoverCountdownAndValidLink() {
        assertNotNull(app.promotion)
        assertNull(app.copy(jumpEnabled = false).promotion)
        assertNull(app.copy(coverImage = " ").promotion)
        assertNull(app.copy(countdownSeconds = 0).promotion)
        // the app's own package, a reserved scheme and a plain-http fallback are refused
        assertNull(app.copy(appPackage = "com.evbetor.ugnix").promotion)
        assertNull(app.copy(appScheme = "Intent://x").promotion)
        assertNull(app.copy(fallbackUrl = "http://other.test/").promotion)
        assertNotNull(app.copy(jumpTarget = "browser", jumpUrl = "https://shop.test/a").promotion)
        assertNull(app.copy(jumpTarget = "browser", jumpUrl = "https://user@shop.test/a").promotion)
    }
}
