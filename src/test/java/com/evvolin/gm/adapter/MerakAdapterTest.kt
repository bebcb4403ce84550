/*
 * Loads adapter classes by name through MediationCustomHost and compares, via await, the ordered
 * callbacks each host recorded. One test inits the network, then loads and shows a reward video,
 * then a splash on its own host. The other loads with an empty slot id and expects just a load
 * failure.
 */
package com.evvolin.gm.adapter

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomHost
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.await
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.evbetor.ugnix.ads.AdConsent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** M15: GroMore's part for the Merak (UBiX) network: init, a reward video and a splash. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MerakAdapterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val host = MediationCustomHost(1, false)
    private val slot = AdSlot.Builder().setUserID("u1").build()

    init {
        // JUnit makes a new instance per test, so consent is accepted before each one.
        AdConsent.accept(activity)
    }

    @Test
    fun rewardAndSplashLoadShowAndReport() {
        host.create<MediationCustomInitLoader>("com.evvolin.gm.adapter.MerakCustomInitAdapter")
            .initializeADN(activity, MediationCustomInitConfig("1001", "key"), emptyMap())
        val reward = host.create<MediationCustomRewardVideoLoader>("com.evvolin.gm.adapter.MerakCustomRewardVideoAdapter")
        reward.load(activity, slot, MediationCustomServiceConfig("2001", 0, null))
        // The show waits until the host has recorded callLoadSuccess, so it cannot run ahead of
        // the load.
        host.await("callLoadSuccess")
        reward.showAd(activity)
        // callInitSuccess heads this list because the init adapter reported to the same host as
        // the reward video.
        assertEquals(listOf("callInitSuccess", "callLoadSuccess", "callAdVideoCache", "callRewardVideoAdShow",
            "callRewardVideoComplete", "callRewardVideoRewardVerify", "callRewardVideoAdClosed"),
            host.await("callRewardVideoAdClosed"))

        // A separate host keeps the splash's list free of the init and reward callbacks.
        val splashHost = MediationCustomHost(0, false)
        val splash = splashHost.create<MediationCustomSplashLoader>("com.evvolin.gm.adapter.MerakCustomSplashAdapter")
        splash.load(activity, slot, MediationCustomServiceConfig("2002", 0, null))
        splashHost.await("callLoadSuccess")
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        splash.showAd(container)
        assertEquals(listOf("callLoadSuccess", "callSplashAdShow", "callSplashAdDismiss"), splashHost.await("callSplashAdDismiss"))
    }

    @Test
    fun emptySlotIdFailsTheLoad() {
        host.create<MediationCustomRewardVideoLoader>("com.evvolin.gm.adapter.MerakCustomRewardVideoAdapter")
            .load(activity, slot, MediationCustomServiceConfig("", 0, null))
        assertEquals(listOf("callLoadFail"), host.await("callLoadFail"))
    }
}
