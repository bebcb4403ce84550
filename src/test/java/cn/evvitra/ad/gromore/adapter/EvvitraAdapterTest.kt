/*
 * Robolectric tests that run the Evvitra adapters through MediationCustomHost. The host creates
 * each loader from its class name and records every callback as a named event with its arguments.
 * One test initialises the network, loads and shows a reward video, then checks the full callback
 * sequence and the load argument. The other checks that an interstitial load given the Application
 * instead of an Activity fails immediately. JUnit builds a new instance per test, so each test
 * gets its own activity, host and slot.
 */
package cn.evvitra.ad.gromore.adapter

import android.app.Activity
import android.app.Application
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomHost
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.await
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.evbetor.ugnix.ads.AdConsent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** M12: GroMore's part for the Evvitra network, from its adapters' class names to the reward. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EvvitraAdapterTest {
    /**
     * A real started Activity from Robolectric, needed because the loaders and showAd take an
     * Activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val host = MediationCustomHost(1, false)
    private val slot = AdSlot.Builder().setUserID("u1").build()

    /**
     * Consent is accepted on every new instance, before any adapter class is created by a test.
     */
    init {
        AdConsent.accept(activity)
    }

    @Test
    fun rewardLoadsShowsRewardsAndCloses() {
        // The network is initialised before the reward loader exists, so callInitSuccess heads the
        // recorded events.
        host.create<MediationCustomInitLoader>("cn.evvitra.ad.gromore.adapter.EvvitraCustomInit")
            .initializeADN(activity, MediationCustomInitConfig("1001", "key"), emptyMap())
        val reward = host.create<MediationCustomRewardVideoLoader>("cn.evvitra.ad.gromore.adapter.EvvitraCustomRewardLoader")
        reward.load(activity, slot, MediationCustomServiceConfig("2001", 0, null))
        // The test waits for the load before showing, because showAd is only valid after
        // callLoadSuccess is recorded.
        host.await("callLoadSuccess")
        reward.showAd(activity)
        // await returns the events recorded so far; the list is compared in full, in order.
        val events = host.await("callRewardVideoAdClosed")
        assertEquals(listOf("callInitSuccess", "callLoadSuccess", "callRewardVideoAdShow", "callRewardVideoComplete",
            "callRewardVideoRewardVerify", "callRewardVideoAdClosed"), events)
        // The first argument passed to callLoadSuccess must be exactly 100.0, as a Double.
        assertEquals(100.0, host.args("callLoadSuccess")[0])
    }

    @Test
    fun interstitialNeedsAnActivity() {
        // No init runs in this test, and the load gets activity.application rather than the
        // Activity itself.
        host.create<MediationCustomInterstitialLoader>("cn.evvitra.ad.gromore.adapter.EvvitraCustomInterstitialLoader")
            .load(activity.application, slot, MediationCustomServiceConfig("2002", 0, null))
        // No await is needed: the failure is already recorded when load returns, and it is the
        // only event.
        assertEquals(listOf("callLoadFail"), host.events())
    }
}
