/*
 * Runs each ad format through ByteDanceAdProvider: interstitial, splash, reward video, banner,
 * feed and draw. Each test starts from a reset server and a fresh activity. The provider is
 * configured and initialized there, and its callbacks append to the verified, cancelled, loads and
 * shows lists. Assertions read those lists after idling the main looper. idle(seconds) also moves
 * Robolectric's clock forward, so the ad's timed steps (splash closing, reward completion) happen
 * within the test.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.beizi.fusion.BeiZis
import com.bytedance.msdk.adapter.beizi.BeiZiInitManager
import com.evbetor.ugnix.R
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdPersonalization
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTelemetry
import com.evbetor.ugnix.ads.GromoreSdkOptions
import com.evbetor.ugnix.ads.GromoreUserInfo
import com.evbetor.ugnix.ads.RewardVerification
import com.evbetor.ugnix.analytics.SolarEngineTracker
import com.evbetor.ugnix.di.NetworkModule
import com.google.gson.JsonObject
import java.time.Duration
import okhttp3.OkHttpClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Each ad job of the GroMore/CSJ mediation, through ByteDanceAdProvider on the SDK stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ByteDanceAdProviderTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic fun startBackend() { server = BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopBackend() = server.stop()
    }

    private lateinit var app: Application
    private lateinit var activity: Activity
    private lateinit var provider: ByteDanceAdProvider
    /**
     * Lists record callbacks in arrival order; JUnit builds a new test instance per method, so
     * they start empty in every test.
     */
    private val verified = mutableListOf<RewardVerification>()
    private val cancelled = mutableListOf<RewardVerification>()
    private val loads = mutableListOf<AdLoadState>()
    private val shows = mutableListOf<AdShowState>()

    @Before
    fun setUp() {
        server.reset()
        app = RuntimeEnvironment.getApplication()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A bare OkHttpClient leaves out AppNetwork's interceptors, so no device-risk preflight
        // runs; telemetry still reaches this server, as the reward test reads its adObservations
        // table.
        val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(OkHttpClient()))
        // Built, configured and initialized as AdManager does for the gromore platform.
        provider = ByteDanceAdProvider(AdValueTelemetry(app, api, SolarEngineTracker(app, api)), verified::add, onRewardCancelled = cancelled::add)
        provider.configureSdk(GromoreSdkOptions(userInfo = GromoreUserInfo()))
        provider.initialize(activity, "5001")
    }

    /**
     * With the default 0 seconds only tasks already due run; a positive value also advances the
     * looper clock, releasing delayed posts.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Depth-first flattening of the view tree, with each parent before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * The view is added with full width and wrapped height, then the looper is idled so attach and
     * layout work runs before the caller inspects it; a null view fails at the !! only after
     * addContentView was called.
     */
    private fun showOnScreen(view: View?): View {
        activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        idle()
        return view!!
    }

    @Test
    fun sdkStartsAfterConsentAndTakesThePersonalizationSwitch() {
        // Without consent the load does not start and the last load state is Failed with the
        // consent message.
        provider.loadInterstitialAd(activity, "full1", loads::add)
        idle()
        assertEquals(AdLoadState.Failed("请先同意隐私政策"), loads.last())
        AdConsent.accept(app)
        // The BeiZi adapter's init, as GroMore runs it, takes the privacy settings of the moment.
        BeiZiInitManager.getInstance().init(app, "1001", object : BeiZiInitManager.Listener {
            override fun success() {}
            override fun fail(code: Int, message: String?) {}
        })
        provider.loadInterstitialAd(activity, "full1", loads::add)
        idle()
        assertEquals(AdLoadState.Success, loads.last())
        assertTrue(BeiZis.isPersonalized())
        // Turning personalization off takes effect only after refreshPrivacy pushes it to the SDK
        // and the looper delivers it.
        AdPersonalization.setEnabled(app, false)
        CsjSdk.refreshPrivacy()
        idle()
        assertFalse(BeiZis.isPersonalized())
    }

    @Test
    fun splashShowsOverThePageAndCloses() {
        AdConsent.accept(app)
        provider.loadSplashAd(activity, "splash1", loads::add, shows::add)
        idle()
        // Splash reports Loading, then Success, and its text is drawn into the activity's decor
        // view.
        assertEquals(listOf(AdLoadState.Loading, AdLoadState.Success), loads)
        assertTrue("开屏广告" in texts(activity.window.decorView))
        // Four seconds on the looper clock are enough for the splash to close by itself, leaving
        // Showing, then Closed, and the text gone from the page.
        idle(4)
        assertEquals(listOf(AdShowState.Showing, AdShowState.Closed), shows)
        assertFalse("开屏广告" in texts(activity.window.decorView))
    }

    @Test
    fun rewardVideoVerifiesTheRewardAndReportsItsEcpm() {
        AdConsent.accept(app)
        val session = RewardVerification("session1", "user1", "quiz", callbackToken = "token1")
        provider.loadRewardAd(activity, "reward1", session, loads::add)
        idle()
        assertEquals(AdLoadState.Success, loads.last())
        provider.showRewardAd(activity, shows::add)
        // Five seconds let the video run to its reward; the last show state is Reward carrying the
        // ecpm of 3000.
        idle(5)
        val reward = shows.last() as AdShowState.Reward
        assertEquals(AdShowState.Showing, shows.first())
        assertEquals("3000", reward.ecpmObservation?.ecpm)
        // The saved verification carries the price and the SDK's reward record.
        assertEquals("session1", verified.single().sessionId)
        assertEquals("3000", verified.single().ecpmObservation?.ecpm)
        assertEquals("reward", verified.single().sdkReward?.action)
        val observations = server.state.table("adObservations") { LinkedHashMap<String, JsonObject>() }
        // The observation upload happens in the background, so this polls wall-clock time for up
        // to 10 s in 100 ms steps without idling the looper; if it never arrives, first throws.
        val deadline = System.currentTimeMillis() + 10_000
        while (observations.values.none { it.get("action").asString == "reward" } && System.currentTimeMillis() < deadline) Thread.sleep(100)
        val sent = observations.values.first { it.get("action").asString == "reward" }
        assertEquals("3000", sent.get("ecpm").asString)
        assertEquals("session1", sent.get("sessionId").asString)
    }

    @Test
    fun rewardVideoClosedEarlyIsCancelledWithoutReward() {
        AdConsent.accept(app)
        val session = RewardVerification("session2", "user1", "quiz", callbackToken = "token2")
        provider.loadRewardAd(activity, "reward1", session, loads::add)
        idle()
        provider.showRewardAd(activity, shows::add)
        // After one second of playback the first TextView with the close text is clicked, ending
        // the video early.
        idle(1)
        views(activity.window.decorView).first { it is TextView && it.text.toString() == "关闭" }.performClick()
        idle(5)
        // An early close gives Showing, then Closed with no Reward; the session goes to the
        // cancelled callback and nothing is verified.
        assertEquals(listOf(AdShowState.Showing, AdShowState.Closed), shows)
        assertEquals(listOf(session), cancelled)
        assertTrue(verified.isEmpty())
    }

    @Test
    fun rewardLoadFailureReachesTheCaller() {
        AdConsent.accept(app)
        // An empty code-slot id makes the load fail after Loading, with a message about the empty
        // id.
        provider.loadRewardAd(activity, "", RewardVerification("session3", "user1", "quiz"), loads::add)
        idle()
        assertEquals(listOf(AdLoadState.Loading, AdLoadState.Failed("代码位 ID 为空")), loads)
    }

    @Test
    fun interstitialShowsAndCloses() {
        AdConsent.accept(app)
        // Interstitials show only on their pages, a few seconds after entering one.
        AdDisplayCoordinator.pageChanged("red_packet")
        provider.loadInterstitialAd(activity, "full1", loads::add)
        idle(4)
        assertEquals(AdLoadState.Success, loads.last())
        provider.showInterstitialAd(activity, shows::add)
        idle(5)
        assertEquals(listOf(AdShowState.Showing, AdShowState.Closed), shows)
    }

    @Test
    fun bannerFillsItsHost() {
        AdConsent.accept(app)
        // The banner is requested 1080 wide and is placed on screen before its text is read.
        val host = showOnScreen(provider.createBannerAdView(activity, "banner1", 1080, loads::add))
        idle(1)
        assertEquals(listOf(AdLoadState.Loading, AdLoadState.Success), loads)
        assertEquals(listOf("Banner 广告"), texts(host))
    }

    @Test
    fun feedAdIsDrawnThroughTheNativeFeedLayout() {
        AdConsent.accept(app)
        val host = showOnScreen(provider.createFeedAdView(activity, "feed1", 1080, loads::add))
        idle(1)
        assertEquals(listOf(AdLoadState.Loading, AdLoadState.Success), loads)
        // The feed ad fills the csj_title and csj_action views of the native feed layout; a
        // missing view gives the string null, which fails the assertion.
        assertEquals("信息流广告", host.findViewById<TextView>(R.id.csj_title)?.text.toString())
        assertEquals("查看详情", host.findViewById<TextView>(R.id.csj_action)?.text.toString())
    }

    @Test
    fun drawAdTakesTheRequestedHeight() {
        AdConsent.accept(app)
        // The draw ad is requested 300 by 400, and the host's first child must take the 400
        // height.
        val host = showOnScreen(provider.createDrawAdView(activity, "draw1", 300, 400, loads::add))
        idle(1)
        assertEquals(listOf(AdLoadState.Loading, AdLoadState.Success), loads)
        assertEquals("视频流广告", host.findViewById<TextView>(R.id.csj_title)?.text.toString())
        assertEquals(400, (host as ViewGroup).getChildAt(0).layoutParams.height)
    }
}
