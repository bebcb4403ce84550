/*
 * Drives TakuAdProvider through each ad format under Robolectric. setUp records consent, builds
 * the provider with ad-value telemetry over NetworkModule's API and verified::add as its reward
 * callback, then initializes it, so every test starts from an initialized provider. Tests pass
 * list-appending callbacks for load and show states, poll idleUntil until the expected final state
 * appears, then compare the recorded sequences. The banner, feed and draw tests share inline,
 * which attaches the returned host to the activity before waiting for load success.
 */
package com.evbetor.ugnix.ads.taku

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATSDK
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTelemetry
import com.evbetor.ugnix.ads.RewardVerification
import com.evbetor.ugnix.analytics.SolarEngineTracker
import com.evbetor.ugnix.di.NetworkModule
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Taku mediation [M11, M1, M2, M4 to M7] through TakuAdProvider, built as AdManager builds it, on the SDK stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TakuAdProviderTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Receives each reward verification the provider passes to its callback; the reward test
     * expects exactly one.
     */
    private val verified = mutableListOf<RewardVerification>()
    /**
     * JUnit makes a new instance for each test, so these logs start empty in every test.
     */
    private val loads = mutableListOf<AdLoadState>()
    private val shows = mutableListOf<AdShowState>()
    private lateinit var provider: TakuAdProvider

    @Before
    fun setUp() {
        // Consent comes before initialize, since the first test shows that the SDK start refuses
        // without it.
        AdConsent.accept(activity)
        val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(OkHttpClient()))
        provider = TakuAdProvider("taku_key", AdValueTelemetry(activity.application, api, SolarEngineTracker(activity.application, api)), verified::add)
        provider.initialize(activity, "taku_app")
    }

    /** Runs the main looper (and the SDK stand-in's timed callbacks) until [done] holds. */
    private fun idleUntil(done: () -> Boolean) {
        // Up to 200 rounds, each sleeping 5 ms of real time for other threads and advancing the
        // main looper 100 ms, so a wait covers 20 s of looper time before it fails.
        repeat(200) {
            // Checked before idling, so a condition that already holds returns at once.
            if (done()) return
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        }
        throw AssertionError("timed out; load $loads, show $shows")
    }

    @Test
    fun initNeedsConsentThenRestrictsDeviceInfo() {
        // Clearing the ad_privacy preferences undoes the consent from setUp, so this start must be
        // refused.
        activity.getSharedPreferences("ad_privacy", 0).edit().clear().commit()
        // runCatching keeps the refusal as a Result instead of failing the Deferred; MainScope
        // dispatches on the main looper that idleUntil runs.
        val refused = MainScope().async { runCatching { TakuSdk.ready(activity, "taku_app", "taku_key") } }
        idleUntil { refused.isCompleted }
        assertEquals("请先同意隐私政策", refused.getCompleted().exceptionOrNull()?.message)
        AdConsent.accept(activity)
        val ready = MainScope().async { TakuSdk.ready(activity, "taku_app", "taku_key") }
        idleUntil { ready.isCompleted }
        // getCompleted rethrows if the second start failed, so the test fails on this line in that
        // case.
        ready.getCompleted()
        // containsAll still passes if the SDK denies more identifiers than these four.
        assertTrue(ATSDK.getDeniedUploadDeviceInfo().containsAll(listOf("imei", "imsi", "mac", "android_id")))
    }

    @Test
    fun splashShowsThenCloses() {
        provider.loadSplashAd(activity, "splash_slot", loads::add, shows::add)
        idleUntil { shows.lastOrNull() == AdShowState.Closed }
        assertEquals(listOf(AdLoadState.Loading, AdLoadState.Success), loads)
        assertEquals(listOf(AdShowState.Showing, AdShowState.Closed), shows)
        // After the close, the provider no longer keeps a splash host.
        assertEquals(null, provider.splashHost)
    }

    @Test
    fun rewardVideoIsVerifiedAndRewarded() {
        val verification = RewardVerification("session_1", "user_1", "quiz", callbackToken = "token_1")
        provider.loadRewardAd(activity, "reward_slot", verification, loads::add)
        // rewardIsReady is checked only after Success, and the show comes only after that.
        idleUntil { loads.lastOrNull() == AdLoadState.Success }
        assertTrue(provider.rewardIsReady())
        provider.showRewardAd(activity, shows::add)
        idleUntil { shows.lastOrNull() is AdShowState.Reward }
        assertEquals(AdShowState.Showing, shows.first())
        // single fails unless exactly one verification reached the callback.
        val saved = verified.single()
        assertEquals("session_1", saved.sessionId)
        assertNotNull(saved.priceEvidence)
        // The same price evidence must reach both the saved verification and the Reward state.
        assertEquals(saved.priceEvidence, (shows.last() as AdShowState.Reward).priceEvidence)
    }

    @Test
    fun interstitialShowsThenCloses() {
        // Entering this page starts the interstitial delay, and the wait below also holds until
        // interstitialDelayMillis reaches 0, so the show is not turned away for timing.
        AdDisplayCoordinator.pageChanged("red_packet")
        provider.loadInterstitialAd(activity, "interstitial_slot", loads::add)
        idleUntil { loads.lastOrNull() == AdLoadState.Success && AdDisplayCoordinator.interstitialDelayMillis() == 0L }
        provider.showInterstitialAd(activity, shows::add)
        idleUntil { shows.lastOrNull() == AdShowState.Closed }
        assertEquals(listOf(AdShowState.Showing, AdShowState.Closed), shows)
    }

    private fun inline(view: View?): ViewGroup {
        // -2 is WRAP_CONTENT; the host is attached to the activity before the wait, as it would be
        // on a screen.
        activity.addContentView(view, ViewGroup.LayoutParams(-2, -2))
        idleUntil { loads.lastOrNull() == AdLoadState.Success }
        // The cast fails the test if the provider returned no host or a view that cannot hold
        // children.
        return view as ViewGroup
    }

    @Test
    fun bannerLoadsIntoItsHost() {
        val host = inline(provider.createBannerAdView(activity, "banner_slot", 640, loads::add))
        // The SDK's banner view must be the host's first child.
        assertTrue(host.getChildAt(0) is ATBannerView)
    }

    @Test
    fun feedRendersTheNativeAd() {
        val host = inline(provider.createFeedAdView(activity, "feed_slot", 640, loads::add))
        assertEquals(1, host.childCount)
    }

    @Test
    fun drawRendersTheNativeAdAtTheRequestedHeight() {
        val host = inline(provider.createDrawAdView(activity, "draw_slot", 640, 1000, loads::add))
        // The draw ad's child takes the 1000 passed in as the height.
        assertEquals(1000, host.getChildAt(0).layoutParams.height)
    }
}
