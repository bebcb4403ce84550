package com.evbetor.ugnix.ads

import android.app.Application
import android.content.Context
import backend.BackendServer
import com.evbetor.ugnix.ads.AppNetwork.Companion.onWorker
import com.evbetor.ugnix.ads.AppNetwork.Companion.waitUntil
import com.evbetor.ugnix.analytics.KwaiMonitorTracker
import com.evbetor.ugnix.data.auth.TokenStore
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
    private val stages = net.context.getSharedPreferences("pending_reward_stages", Context.MODE_PRIVATE)
    private val cancellations = net.context.getSharedPreferences("pending_reward_cancellations", Context.MODE_PRIVATE)

    private fun status(id: String) = onWorker { net.api.getAdSession(id) }.data!!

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
        waitUntil { onWorker { service.flush() }; !pending.contains(prepared.sessionId) }
        assertEquals("confirmed", status(prepared.sessionId).confirmationStatus)
        // The confirmation's watch state starts the cooldown between reward ads.
        assertTrue(RewardAdCooldown.remainingSeconds() in 29..30)
    }

    /** Advanced-reward stages and cancellations are uploaded; a refused confirmation for an ended session is dropped. */
    @Test
    fun stagesAndCancellationsAreUploadedAndEndedSessionsStopRetrying() {
        server.state.seed.getAsJsonObject("ad").getAsJsonObject("sdkOptions").getAsJsonObject("advancedReward").addProperty("enabled", true)
        net.signIn("viewer")
        val watched = net.activeSession()
        val ssv = mapOf("ssvEnabled" to "true", "rewardValid" to "true", "ssvTransId" to "t-1", "adnRewardType" to "2")
        service.recordStage(watched, RewardSdkReport("ev-1", 1, "2026-01-01T00:00:00.000Z", "reward", ssv))
        waitUntil { stages.all.isEmpty() }
        assertEquals("ev-1", status(watched.sessionId).sdkReward!!.eventId)

        val abandoned = net.activeSession()
        service.cancel(abandoned)
        waitUntil { cancellations.all.isEmpty() }
        assertEquals("cancelled", status(abandoned.sessionId).confirmationStatus)
        // 403 (wrong token) and the server says the session is cancelled: nothing left to retry.
        service.record(abandoned.copy(callbackToken = "stale"))
        waitUntil { pending.all.isEmpty() }
    }
}
