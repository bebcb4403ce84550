/*
 * Wires StartupAdViewModel by hand from AppNetwork's context, api and risk gate, together with the
 * trackers, the clean-card repository and the AdManager it needs. StartupAd is composed around a
 * marker text, with the entry gate reported as verified. Tests read model.session: presented turns
 * true when the splash is shown, and entryReady turns true when the app may open. The main
 * looper's clock must be advanced by hand for the countdown to elapse.
 */
package com.evbetor.ugnix.ui.screens.splash

import android.app.Application
import android.os.Looper
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import backend.BackendServer
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdValueTelemetry
import com.evbetor.ugnix.ads.AppNetwork
import com.evbetor.ugnix.ads.RewardConfirmationService
import com.evbetor.ugnix.ads.RewardPreloadPolicy
import com.evbetor.ugnix.ads.manager.AdManager
import com.evbetor.ugnix.analytics.KwaiMonitorTracker
import com.evbetor.ugnix.analytics.OceanEngineTracker
import com.evbetor.ugnix.analytics.SolarEngineTracker
import com.evbetor.ugnix.cleancard.CleanCardRepository
import com.evbetor.ugnix.ui.screens.risk.LocalAppEntryVerified
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The startup page and splash ad [A7], built as the Hilt graph builds them: after the page's
 * countdown the splash is shown over it and the app opens once it closes; while a clean card is
 * active the page and the splash are skipped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartupAdTest {
    @get:Rule val rule = createComposeRule()
    private val net = AppNetwork()
    private val app = net.context as Application
    /**
     * kwai and solar are each passed both to the clean-card repository and to AdManager's
     * services, so a single instance of each serves both.
     */
    private val model = run {
        val kwai = KwaiMonitorTracker(app, net.api)
        val solar = SolarEngineTracker(app, net.api)
        val cleanCard = CleanCardRepository(app, net.api, OceanEngineTracker(app, net.api), kwai, solar)
        val ads = AdManager(
            net.riskGate, net.api, RewardConfirmationService(app, net.api, kwai), AdValueTelemetry(app, net.api, solar),
            RewardPreloadPolicy(app, net.api), cleanCard,
        )
        StartupAdViewModel(ads, net.api, cleanCard, app)
    }

    private fun start() {
        // Consent and sign-in happen before setContent, so the model sees both from its first run.
        AdConsent.accept(app)
        net.signIn("splash_viewer")
        rule.setContent {
            // Providing true makes the content behave as it does after a passed entry gate.
            CompositionLocalProvider(LocalAppEntryVerified provides true) { StartupAd(model) { Text("首页") } }
        }
    }

    /** Turns the main looper with its clock moving on until [done] holds. */
    private fun pump(done: () -> Boolean) = rule.waitUntil(20_000) {
        // idleFor advances the looper clock by 100 ms on each poll, so delayed countdown tasks
        // come due; a plain idle would only run tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        done()
    }

    @Test
    fun splashShowsAfterTheCountdownThenTheAppOpens() {
        start()
        pump { model.session.presented }
        // Right after the splash is presented, the app must not yet be open.
        assertFalse(model.session.entryReady)
        pump { model.session.entryReady }
        rule.onNodeWithText("首页").assertExists()
    }

    @Test
    fun activeCleanCardSkipsPageAndSplash() {
        // The flag is process-wide, so it is set before start and reset in finally to keep other
        // tests unaffected.
        AdDisplayCoordinator.setCleanCardActive(true)
        try {
            start()
            rule.onNodeWithText("首页").assertExists()
            // Nothing advances the clock in this test, so entryReady must hold without the
            // countdown ever running.
            assertTrue(model.session.entryReady)
            assertFalse(model.session.presented)
        } finally {
            AdDisplayCoordinator.setCleanCardActive(false)
        }
    }

    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }
}
