/*
 * Exercises ToBidAdProvider under Robolectric for the SDK start and each ad format. setUp accepts
 * consent on the application, creates the activity and builds the provider over NetworkModule's
 * full client stack with a DeviceRiskGate, collecting reward verifications in verified. Load
 * outcomes are awaited with until, which runs the main looper in real time. The SDK's timed show
 * and close steps are then reached by advancing the looper clock 4 s with idleFor. texts and find
 * walk the window's view tree, so a test can see which ad text is on screen and click within it.
 */
package com.evbetor.ugnix.ads.tobid

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTelemetry
import com.evbetor.ugnix.ads.DeviceRiskGate
import com.evbetor.ugnix.ads.RewardVerification
import com.evbetor.ugnix.analytics.SolarEngineTracker
import com.evbetor.ugnix.di.NetworkModule
import com.windmill.sdk.WindMillAd
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** ToBid's init [M10] and its splash, reward, interstitial, banner, feed and draw ads [M1, M2, M4-M7] on the WindMill stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToBidAdProviderTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var activity: Activity
    private val verified = mutableListOf<RewardVerification>()
    private lateinit var provider: ToBidAdProvider

    @Before
    fun setUp() {
        AdConsent.accept(app)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(app, DeviceRiskGate(app))))
        // As AdManager builds it.
        provider = ToBidAdProvider(AdValueTelemetry(app, api, SolarEngineTracker(app, api)), { verified += it })
        // Initialized with the same app id that the start test later checks on the SDK.
        provider.initialize(activity, "tobid-app")
    }

    @Test
    fun sdkStartsWithTheAppsPrivacyController() {
        // until runs the main looper that MainScope dispatches on, while the worker-thread step of
        // ready finishes.
        val start = MainScope().async { ToBidSdk.ready(activity, "tobid-app") }
        until { start.isCompleted }
        // A null completion exception means the start succeeded.
        assertNull(start.getCompletionExceptionOrNull())
        val sdk = WindMillAd.sharedAds()
        assertTrue(sdk.isInitSuccess)
        assertEquals("tobid-app", sdk.appId)
        // The app's privacy controller must forbid the SDK from reading the Android ID.
        assertFalse(sdk.config.customController.isCanUseAndroidId)
        assertEquals("", sdk.config.customController.androidId)
    }

    @Test
    fun splashShowsOverThePageAndCloses() {
        val load = mutableListOf<AdLoadState>()
        val show = mutableListOf<AdShowState>()
        provider.loadSplashAd(activity, "splash-1", { load += it }, { show += it })
        // Waits only for the first show state; by then the load must already have reached Success.
        until { show.isNotEmpty() }
        assertEquals(AdLoadState.Success, load.last())
        assertEquals(AdShowState.Showing, show.last())
        assertTrue(texts().contains("开屏广告"))
        // Four seconds of looper time let the splash close itself, after which its text is gone
        // from the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(AdShowState.Closed, show.last())
        assertFalse(texts().contains("开屏广告"))
    }

    @Test
    fun rewardIsVerifiedForTheSessionsUser() {
        // expiresAt lies 600_000 ms (10 minutes) ahead, so the session stays valid throughout the
        // test.
        val session = RewardVerification("s1", "u1", "quiz", callbackToken = "cb1", expiresAt = System.currentTimeMillis() + 600_000)
        val load = mutableListOf<AdLoadState>()
        provider.loadRewardAd(activity, "reward-1", session, { load += it })
        // Waits for any outcome and then asserts Success, so a failed load shows as an assertion
        // rather than a timeout.
        until { load.last() != AdLoadState.Loading }
        assertEquals(AdLoadState.Success, load.last())
        assertTrue(provider.rewardIsReady())
        val show = mutableListOf<AdShowState>()
        provider.showRewardAd(activity) { show += it }
        // The video's show, reward and close steps all run within these four seconds of looper
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(AdShowState.Showing, show.first())
        assertTrue(show.last() is AdShowState.Reward)
        // The reward goes to the confirmation with the SDK's report and the shown ad's eCPM.
        val reward = verified.single()
        assertEquals("s1", reward.sessionId)
        assertEquals("reward", reward.sdkReward?.action)
        assertEquals("350.00", reward.ecpmObservation?.ecpm)
        // Once the video has closed, the coordinator no longer marks a fullscreen ad as active.
        assertFalse(AdDisplayCoordinator.fullscreenActive)
    }

    @Test
    fun interstitialShowsThenClosesAndStartsTheCooldown() {
        // Interstitials show only on their pages, a few seconds after entering one.
        AdDisplayCoordinator.pageChanged("red_packet")
        // Four seconds pass after entering the page, so the interstitial is allowed before it is
        // loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val load = mutableListOf<AdLoadState>()
        provider.loadInterstitialAd(activity, "inter-1") { load += it }
        until { load.last() != AdLoadState.Loading }
        assertEquals(AdLoadState.Success, load.last())
        val show = mutableListOf<AdShowState>()
        provider.showInterstitialAd(activity) { show += it }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(listOf(AdShowState.Showing, AdShowState.Closed), show)
        // Closing starts a cooldown of more than 100_000 ms (100 s) before the next interstitial.
        assertTrue(AdDisplayCoordinator.interstitialDelayMillis() > 100_000)
    }

    @Test
    fun bannerLoadsIntoItsHost() {
        val load = mutableListOf<AdLoadState>()
        val host = provider.createBannerAdView(activity, "banner-1", 1080) { load += it } as ViewGroup
        // Set as the content view so that texts can find the banner's text in the window.
        activity.setContentView(host)
        until { load.last() != AdLoadState.Loading }
        assertEquals(AdLoadState.Success, load.last())
        assertTrue(texts().contains("横幅广告"))
        // destroy must empty the host that the provider returned.
        provider.destroy()
        assertEquals(0, host.childCount)
    }

    @Test
    fun feedRendersTheNativeAd() {
        val load = mutableListOf<AdLoadState>()
        val layout = provider.createFeedAdView(activity, "feed-1", 1080) { load += it } as ViewGroup
        activity.setContentView(layout)
        until { load.last() != AdLoadState.Loading }
        assertEquals(AdLoadState.Success, load.last())
        assertTrue(texts().contains("ToBid 示例广告"))
        // The close button on the ad dismisses it.
        find(layout) { it is TextView && it.text == "关闭" }!!.performClick()
        // Runs the dismissal posted by the click before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AdLoadState.Dismissed, load.last())
        assertEquals(0, layout.childCount)
    }

    @Test
    fun drawIsRefusedWithoutANativePlacement() {
        val load = mutableListOf<AdLoadState>()
        // No looper is run, so the refusal must arrive during the call itself, as the only load
        // state.
        assertNull(provider.createDrawAdView(activity, "draw-1", 1080, 1920) { load += it })
        assertEquals(AdLoadState.Failed("请配置 ToBid 原生信息流广告位"), load.single())
    }

    /** Runs the main looper until [done], letting the SDK start's worker-thread step finish. */
    private fun until(done: () -> Boolean) {
        // A 10 s limit on real time, unlike the simulated clock that idleFor advances.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep gives worker threads real time to post their results.
            Thread.sleep(10)
        }
        // Checks once more, so a timeout fails here with the last state of the condition.
        assertTrue(done())
    }

    /**
     * The matcher records every TextView and always answers false, so find visits the whole tree
     * and returns null.
     */
    private fun texts(): List<String> = mutableListOf<String>().also { out ->
        find(activity.window.decorView) { if (it is TextView) out += it.text.toString(); false }
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        // Depth-first with the parent before its children, returning the first match found.
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }
}
