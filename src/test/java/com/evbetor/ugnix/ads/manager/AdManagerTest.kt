/*
 * Tests AdManager wired from the same pieces AppNetwork builds, sharing one API and risk gate,
 * against a server started once for the class. Each test resets the server, accepts consent, adds
 * an external storage dir and builds a fresh activity. The tests cover a quiz reward session
 * played to completion and paid, the banner mediation chosen from server.mediation, and the debug
 * AdViewModel's splash and reward. pump idles the looper in 50 ms clock steps until a condition
 * holds, giving up after 20 s of wall time.
 */
package com.evbetor.ugnix.ads.manager

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.AdRoutes
import backend.BackendServer
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTelemetry
import com.evbetor.ugnix.ads.AppNetwork
import com.evbetor.ugnix.ads.AppNetwork.Companion.onWorker
import com.evbetor.ugnix.ads.QuizAdResult
import com.evbetor.ugnix.ads.RewardConfirmationService
import com.evbetor.ugnix.ads.RewardPreloadPolicy
import com.evbetor.ugnix.analytics.KwaiMonitorTracker
import com.evbetor.ugnix.analytics.OceanEngineTracker
import com.evbetor.ugnix.analytics.SolarEngineTracker
import com.evbetor.ugnix.cleancard.CleanCardRepository
import com.evbetor.ugnix.data.model.QuizRewardRequest
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment

/** AdManager over the backend stand-in, built as the Hilt graph builds it: reward sessions [M2, M3], the mediation the ad config picks, the debug AdViewModel [M8]. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdManagerTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    private val net = AppNetwork()
    /**
     * The default context of AppNetwork is the Robolectric application, so the cast holds under
     * this test's Config.
     */
    private val app = net.context as Application
    private val solar = SolarEngineTracker(app, net.api)
    private val kwai = KwaiMonitorTracker(app, net.api)
    /**
     * Every dependency shares net.api, so reward and telemetry calls go through the same
     * interceptors and risk gate as the sign-in.
     */
    private val manager = AdManager(
        net.riskGate, net.api, RewardConfirmationService(app, net.api, kwai), AdValueTelemetry(app, net.api, solar),
        RewardPreloadPolicy(app, net.api), CleanCardRepository(app, net.api, OceanEngineTracker(app, net.api), kwai, solar),
    )
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        server.reset()
        AdConsent.accept(app)
        // Shared storage, with the "all files access" that reward playback asks for granted.
        ShadowEnvironment.addExternalDir("storage")
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** A quiz reward's ad session, opened as the quiz page opens it. */
    private fun quizSession(): Pair<String, String> {
        // Fetches today's quiz reward, then opens an ad session for it; the pair is (reward id,
        // session id).
        val reward = onWorker { net.api.getQuizDailyReward() }
        return reward.id to onWorker { net.api.createQuizAdSession(QuizRewardRequest(reward.id)) }.sessionId
    }

    @Test
    fun preparedSessionPlaysAndItsCoinsAreCredited() {
        val user = net.signIn("viewer")
        val (rewardId, sessionId) = quizSession()
        // The session is prepared first; playSession then runs as a coroutine on MainScope, so it
        // advances only while pump turns the main looper.
        manager.prepareRewardSession(activity, sessionId)
        val play = MainScope().async { manager.playSession(activity, sessionId) }
        pump { play.isCompleted }
        assertEquals(QuizAdResult.Completed, play.getCompleted())
        // The SDK's reward is confirmed to the backend, which then pays the quiz reward once.
        pump { AdRoutes.sessions(server.state).getValue(sessionId).confirmationStatus == "confirmed" }
        val claim = onWorker { net.api.getQuizRewardResult(rewardId, sessionId) }
        assertTrue(claim.coins > 0)
        // The user's balance equals this claim only if the claim is the user's sole credit since
        // the reset in setUp.
        assertEquals(claim.coins, server.state.users.getValue(user).coins)
    }

    @Test
    fun adConfigPicksTheMediationAndAnotherNeedsARestart() {
        net.signIn("viewer")
        assertEquals("Banner 广告", banner())
        // Switching server.mediation changes which mediation the next banner is built with, as
        // shown by the different placeholder text.
        server.mediation = "taku"
        assertEquals("横幅广告", banner())
        // One mediation SDK per process: ToBid after Taku waits for the app to be reopened.
        server.mediation = "tobid"
        // After a second switch the load fails, and banner returns the failure message asking to
        // reopen the app.
        assertEquals("广告平台配置已更新，请关闭并重新打开寻宝猫", banner())
    }

    @Test
    fun debugViewModelLoadsAndShowsSplashAndReward() {
        net.signIn("viewer")
        // The view model reports through adLoadState and adShowState, whose current values the
        // pump conditions read.
        val vm = AdViewModel(manager, net.api)
        vm.loadSplashAd(activity)
        pump { vm.adShowState.value == AdShowState.Closed }
        assertEquals(AdLoadState.Success, vm.adLoadState.value)
        vm.loadRewardAd(activity, quizSession().second)
        pump { vm.adLoadState.value != AdLoadState.Loading }
        assertEquals(AdLoadState.Success, vm.adLoadState.value)
        vm.showRewardAd(activity)
        pump { vm.adShowState.value is AdShowState.Reward }
    }

    /** Loads a banner through the manager and returns its placeholder's word, or the failure. */
    private fun banner(): String {
        // The state starts at Loading, so pump waits until the callback reports any other state.
        var state: AdLoadState = AdLoadState.Loading
        val view = manager.createBannerAdView(activity, 1080) { state = it }
        activity.setContentView(view)
        pump { state != AdLoadState.Loading }
        (state as? AdLoadState.Failed)?.let { return it.message }
        // single throws unless the banner holds exactly one TextView; the inline ad is released
        // after its text is read.
        return texts(view).single().also { manager.releaseInline(view) }
    }

    /**
     * Collects texts depth-first, skipping views that are neither TextView nor ViewGroup.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Turns the main looper, its clock moving on, until [done] holds. */
    private fun pump(done: () -> Boolean) {
        // The limit is wall time; check throws an IllegalStateException with the message timed out
        // once 20 s pass.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each turn moves the looper clock by 50 ms, so delayed main-thread tasks run, and
            // sleeps 10 ms to give background network threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
