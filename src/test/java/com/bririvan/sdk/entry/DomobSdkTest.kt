/*
 * Robolectric tests for the Domob SDK entry point and its Baidu express channel. Two anonymous
 * listeners append readable strings to one shared events list, so each test asserts a whole run
 * with a single list compare. The idle helper advances the main looper by two seconds after each
 * step so that posted callbacks run. The express path wraps both listeners in an ExpressAdHolder,
 * hands Baidu an ExpressLoadCallback, then reads the loaded ad and its rendered view back out of
 * the holder.
 */
package com.bririvan.sdk.entry

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.bririvan.sdk.common.config.DMAdConfig
import com.bririvan.sdk.common.config.DMConfig
import com.bririvan.sdk.express.ExpressAdHolder
import com.bririvan.sdk.express.ExpressLoadCallback
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdData
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdLoadListener
import com.bririvan.sdk.platform.interfaces.channel.ChannelRenderResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * M14: the Domob SDK's entry loads a splash for the app, and its Baidu express channel reports
 * through the in-tree express callbacks (the test plays the channel: it hands Baidu an
 * [ExpressLoadCallback] and renders the ad it gets).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DomobSdkTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()
    private val loadListener = object : ChannelAdLoadListener {
        override fun onSuccess(result: ChannelRenderResult, data: ChannelAdData) {
            // Records the bid price, so a successful load appears as, for example, "loaded 100".
            events += "loaded ${result.bidPrice}"
        }

        override fun onFailed(code: Int, message: String) {
            // Only the message is recorded; the code is dropped, so assertions match on the text
            // alone.
            events += "failed $message"
        }
    }
    private val adListener = object : DMTemplateAd.AdListener {
        override fun onRenderSuccess() { events += "rendered" }
        // Records no code or message, unlike onFailed above.
        override fun onRenderFail(code: Int, message: String) { events += "render failed" }
        override fun onAdShow() { events += "shown" }
        override fun onAdClick() { events += "clicked" }
    }

    /**
     * Advances the main looper's clock by two seconds and runs everything due in that time,
     * including delayed posts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun expressLoad(placeId: String): ExpressAdHolder {
        // The holder keeps both listeners; getNativeAd and getRenderResult below read the loaded
        // ad and its result back out of it.
        val holder = ExpressAdHolder(loadListener, adListener, null, ChannelAdData(0))
        BaiduNativeManager(activity, placeId).loadExpressAd(ExpressLoadCallback(holder, activity))
        // Idling is done before returning, so the load's callback has already reached the
        // listeners when the caller reads the holder.
        idle()
        return holder
    }

    @Test
    fun splashAndExpressAdReportLoadRenderAndShow() {
        DomobSdk.getInstance().init(activity, DMConfig())
        // The splash reports through the same loadListener, which gives the first "loaded 100".
        DomobSdk.getInstance().loadSplashAd(activity, DMAdConfig().setCodeId("1001"), loadListener)
        idle()
        // The express load gives the second "loaded 100"; the expected list has exactly two loads.
        val holder = expressLoad("2001")
        ExpressAdHolder.getNativeAd(holder).render()
        idle()
        val view = ExpressAdHolder.getRenderResult(holder).view
        // Attaching the rendered view is followed by an idle step before the "shown" event is
        // expected.
        activity.addContentView(view, ViewGroup.LayoutParams(-1, -1))
        idle()
        // The click is recorded as "clicked" after "shown", which ends the expected sequence.
        view.performClick()
        assertEquals(listOf("loaded 100", "loaded 100", "rendered", "shown", "clicked"), events)
    }

    @Test
    fun expressChannelWithoutAdFailsTheLoad() {
        // An empty place id; this test calls no DomobSdk init and does no render.
        expressLoad("")
        // Only the failure is recorded, with no load, render or show events.
        assertEquals(listOf("failed 无广告返回"), events)
    }
}
