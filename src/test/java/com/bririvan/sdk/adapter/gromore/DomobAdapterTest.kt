/*
 * Robolectric tests that run the Domob adapters through MediationCustomHost. Each test builds its
 * own host, so every test sees only its own events. The first test drives init and a reward video,
 * then loads, renders and attaches an express feed ad. The second checks that a dislike tap on a
 * native feed ad records no click. The third checks that an empty slot id fails the load with a
 * message. The slot carries a user id and media extra "req1". Consent is accepted on every new
 * test instance.
 */
package com.bririvan.sdk.adapter.gromore

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomHost
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.await
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.evbetor.ugnix.ads.AdConsent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** M13: GroMore's part for the Domob network: init, a reward video and a rendered feed ad. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DomobAdapterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val slot = AdSlot.Builder().setUserID("u1").setMediaExtra("req1").build()

    init {
        AdConsent.accept(activity)
    }

    @Test
    fun rewardAndFeedLoadShowAndReport() {
        val host = MediationCustomHost(1, false)
        // Init runs without a separate await, yet the later event list starts with
        // callInitSuccess. So init must succeed before the load's success is recorded.
        host.create<MediationCustomInitLoader>("com.bririvan.sdk.adapter.gromore.GMInitManager")
            .initializeADN(activity, MediationCustomInitConfig("1001", "key"), emptyMap())
        val reward = host.create<MediationCustomRewardVideoLoader>("com.bririvan.sdk.adapter.gromore.GMRewardVideoAd")
        reward.load(activity, slot, MediationCustomServiceConfig("2001", 0, null))
        host.await("callLoadSuccess")
        reward.showAd(activity)
        // The full reward sequence includes callAdVideoCache between the load and the show.
        assertEquals(listOf("callInitSuccess", "callLoadSuccess", "callAdVideoCache", "callRewardVideoAdShow",
            "callRewardVideoComplete", "callRewardVideoRewardVerify", "callRewardVideoAdClosed"),
            host.await("callRewardVideoAdClosed"))

        // A separate host with different constructor arguments is used for the feed ad, so its
        // event list starts fresh at callLoadSuccess.
        val feedHost = MediationCustomHost(0, true)
        feedHost.create<MediationCustomNativeLoader>("com.bririvan.sdk.adapter.gromore.GMFeedAd")
            .load(activity, slot, MediationCustomServiceConfig("2002", 0, null))
        feedHost.await("callLoadSuccess")
        // callLoadSuccess passes a list of native ads as its first argument; the test takes the
        // first.
        val ad = (feedHost.args("callLoadSuccess")[0] as List<*>)[0] as MediationCustomNativeAd
        // The ad must be rendered, with callRenderSuccess awaited, before its expressView is
        // attached.
        ad.render()
        feedHost.await("callRenderSuccess")
        // Attaching the express view to the activity is what leads to callAdShow; the following
        // await depends on it.
        activity.addContentView(ad.expressView, ViewGroup.LayoutParams(-1, -1))
        assertEquals(listOf("callLoadSuccess", "callRenderSuccess", "callAdShow"), feedHost.await("callAdShow"))
    }

    @Test
    fun aDislikeTapOnANativeFeedAdIsNoClick() {
        val host = MediationCustomHost(0, false)
        host.create<MediationCustomNativeLoader>("com.bririvan.sdk.adapter.gromore.GMFeedAd")
            .load(activity, slot, MediationCustomServiceConfig("2002", 0, null))
        host.await("callLoadSuccess")
        val ad = (host.args("callLoadSuccess")[0] as List<*>)[0] as MediationCustomNativeAd
        val button = View(activity)
        val dislike = View(activity)
        // The arguments are the container, the click views, an empty list, then the dislike views.
        // The two Views only matter through the lists they are placed in.
        ad.registerView(FrameLayout(activity), listOf(button), emptyList(), listOf(dislike))
        // The dislike tap is checked before the real button is clicked, so any callAdClick found
        // here could only have come from the dislike.
        dislike.performClick()
        assertFalse("callAdClick" in host.events())
        button.performClick()
        assertTrue("callAdClick" in host.events())
    }

    @Test
    fun emptySlotIdFailsTheLoad() {
        // The slot id is empty, and no init runs in this test.
        val host = MediationCustomHost(0, false)
        host.create<MediationCustomRewardVideoLoader>("com.bririvan.sdk.adapter.gromore.GMRewardVideoAd")
            .load(activity, slot, MediationCustomServiceConfig("", 0, null))
        // The only event is callLoadFail, recorded before load returns, since no await is used.
        assertEquals(listOf("callLoadFail"), host.events())
        // The second argument of callLoadFail is the failure message text.
        assertEquals("广告位Id获取失败", host.args("callLoadFail")[1])
    }
}
