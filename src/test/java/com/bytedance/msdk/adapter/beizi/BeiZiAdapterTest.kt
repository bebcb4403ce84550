/*
 * Robolectric tests that run the BeiZi adapters through MediationCustomHost. The init block
 * accepts consent, then initialises the network with an empty key and waits for callInitSuccess.
 * Every test therefore starts on a host that is already initialised and holds that one event. One
 * test loads, shows and closes a reward video and compares the full callback order. The other
 * checks the error code for a slot id that is not numeric.
 */
package com.bytedance.msdk.adapter.beizi

import android.app.Activity
import android.app.Application
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomHost
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.await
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

/** M16: GroMore's part for the BeiZi network: its init, then a reward video. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BeiZiAdapterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val host = MediationCustomHost(1, false)
    private val slot = AdSlot.Builder().setUserID("u1").build()

    init {
        AdConsent.accept(activity)
        // Created by class name in the init block, so this step repeats for each test's new
        // instance.
        host.create<MediationCustomInitLoader>("com.bytedance.msdk.adapter.beizi.BeiZiCustomInitLoader")
            .initializeADN(activity, MediationCustomInitConfig("1001", ""), emptyMap())
        // Waiting here means callInitSuccess is already recorded before any test loads.
        host.await("callInitSuccess")
    }

    @Test
    fun rewardLoadsShowsRewardsAndCloses() {
        // Unlike the other adapter tests, this one needs no init call of its own; the expected
        // list still opens with callInitSuccess from the init block.
        val reward = host.create<MediationCustomRewardVideoLoader>("com.bytedance.msdk.adapter.beizi.BeiZiCustomRewardVideoLoader")
        reward.load(activity, slot, MediationCustomServiceConfig("2001", 0, null))
        host.await("callLoadSuccess")
        reward.showAd(activity)
        // callAdVideoCache must come after the load and before the show.
        assertEquals(listOf("callInitSuccess", "callLoadSuccess", "callAdVideoCache", "callRewardVideoAdShow",
            "callRewardVideoComplete", "callRewardVideoRewardVerify", "callRewardVideoAdClosed"),
            host.await("callRewardVideoAdClosed"))
    }

    @Test
    fun nonNumericSlotIdFailsTheLoad() {
        // "slot-a" is not numeric, while "2001" in the other test loads successfully.
        host.create<MediationCustomRewardVideoLoader>("com.bytedance.msdk.adapter.beizi.BeiZiCustomRewardVideoLoader")
            .load(activity, slot, MediationCustomServiceConfig("slot-a", 0, null))
        // Here the failure is awaited rather than read straight after load.
        host.await("callLoadFail")
        // The first argument of callLoadFail is the integer error code 1003.
        assertEquals(1003, host.args("callLoadFail")[0])
    }
}
