package com.evbetor.ugnix.ads

import android.app.Application
import android.content.Context
import backend.BackendServer
import com.evbetor.ugnix.ads.AppNetwork.Companion.onWorker
import com.evbetor.ugnix.analytics.KwaiMonitorTracker
import com.evbetor.ugnix.data.auth.TokenStore
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RewardConfirmationServiceTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    private val net = AppNetwork()
    private val service = RewardConfirmationService(net.context, net.api, KwaiMonitorTracker(net.context, net.api))
    private val pending = net.context.getSharedPreferences("pending_reward_confirmations", Context.MODE_PRIVATE)

    @Before fun setUp() {
        server.reset()
        AdConsent.accept(net.context)
    }

    /** [L2] A recorded reward stays pending while signed out and while the server refuses it, and a later flush confirms it. */
    @Test
    fun pendingRewardIsRetriedUntilTheServerConfirmsIt() {
        server.state.seed.getAsJsonObject("ad").addProperty("rewardCooldownSeconds", 30)
        net.signIn("viewer")
        val prepared = onWorker { net.api.prepareAdSession("quiz") }.data!!.verification
        TokenStore.clear(net.context)
        service.record(prepared)
        net.signIn("viewer")
        // Refused (400: never activated) and the session is still open, so the record stays for a retry.
        onWorker { service.flush() }
        assertTrue(pending.contains(prepared.sessionId))

        onWorker { net.api.activateAdSession(prepared.sessionId) }
        onWorker { service.flush() }
        assertFalse(pending.contains(prepared.sessionId))
        assertEquals("confirmed", onWorker { net.api.getAdSession(prepared.sessionId) }.data!!.confirmationStatus)
        // The confirmation's watch state starts the cooldown between reward ads.
        assertTrue(RewardAdCooldown.remainingSeconds() in 29..30)
    }
}
