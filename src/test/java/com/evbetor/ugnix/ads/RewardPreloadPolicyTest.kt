/*
 * Exercises RewardPreloadPolicy and the reward-ad cooldown against a server whose seed ad config
 * is edited before sign-in. Once the server's SDK options switch the preload trial on, the policy
 * holds packet warming back until notePacketIntent is called. A new policy object for the same
 * account still reports the trial enabled, while one for another account does not. The second half
 * refreshes the cooldown before and after a confirmed watch and expects 0 seconds, then 29 to 30
 * seconds.
 */
package com.evbetor.ugnix.ads

import android.app.Application
import backend.BackendServer
import com.evbetor.ugnix.ads.AppNetwork.Companion.onWorker
import com.evbetor.ugnix.ads.AppNetwork.Companion.waitUntil
import com.evbetor.ugnix.data.auth.TokenStore
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RewardPreloadPolicyTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    private val net = AppNetwork()

    /** [L8] The preload trial follows the server's SDK options per account, and the cooldown follows the last confirmed watch. */
    @Test
    fun preloadTrialFollowsSdkOptionsAndCooldownFollowsTheLastWatch() {
        server.reset()
        // The seed is edited after reset and before signIn, so the ad config this account receives
        // carries the 30-second cooldown and the trial options.
        val ad = server.state.seed.getAsJsonObject("ad")
        ad.addProperty("rewardCooldownSeconds", 30)
        ad.getAsJsonObject("sdkOptions").apply { addProperty("preloadTrialEnabled", true); addProperty("preloadMode", "sdk_initial") }
        AdConsent.accept(net.context)
        net.signIn("viewer")
        val policy = RewardPreloadPolicy(net.context, net.api)
        // enabled() turns true only after the policy has fetched the options in the background;
        // waitUntil idles the main looper for up to ten seconds.
        waitUntil { policy.enabled() }
        // While the trial is on, packets warm only after the user showed intent.
        assertFalse(policy.canWarmPacket())
        policy.notePacketIntent()
        assertTrue(policy.canWarmPacket())
        // Kept for this account across a restart; another account starts without it.
        assertTrue(RewardPreloadPolicy(net.context, net.api).enabled())
        net.signIn("another")
        assertFalse(RewardPreloadPolicy(net.context, net.api).enabled())

        onWorker { refreshRewardAdCooldown(net.api) }
        // No watch has been confirmed for this account yet, so no cooldown is running.
        assertEquals(0L, RewardAdCooldown.remainingSeconds())
        val session = net.activeSession()
        // Completion is confirmed straight through the API, with the session's callback token and
        // a Bearer header built from the stored token, rather than through the ad SDK.
        onWorker { net.api.confirmAdCompletion(session.sessionId, RewardCompletionRequest(session.callbackToken!!), "Bearer ${TokenStore.get(net.context)}") }
        onWorker { refreshRewardAdCooldown(net.api) }
        // The range leaves room for time passing between confirmation and refresh: a 30-second
        // cooldown read a moment later may show 29.
        assertTrue(RewardAdCooldown.remainingSeconds() in 29..30)
    }
}
