/*
 * Pins the timing rules of the ad flows with worked numbers: the reward cooldown set by
 * observations and server refusals, the interstitial wait per page and event, once-only preload
 * starts, and a decision budget that pauses in the background. Time comes from an injected clock
 * lambda or from idling Robolectric's main looper.
 */
package com.evbetor.ugnix.ads

import android.app.Application
import android.os.Looper
import java.time.Duration
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response

/** The timing rules the reward and interstitial flows rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdTimingRulesTest {
    /**
     * Builds the 429 refusal the reward flow reads, with the reason, server time and next allowed
     * watch time in its JSON body.
     */
    private fun refusal(reason: String, serverNow: Long, next: Long) = HttpException(Response.error<Any>(429,
        """{"message":"稍后再试","reason":"$reason","serverNow":$serverNow,"nextWatchAt":$next}""".toResponseBody()))

    @Test
    fun cooldownKeepsTheNewestServerStateRoundsUpAndPacketsWaitForTheLaterDeadline() {
        val now = System.currentTimeMillis()
        RewardAdCooldown.observe(now, now + 10_000)
        // This observation carries an older server time (now - 1), so it is ignored and the 10 s
        // deadline stays.
        RewardAdCooldown.observe(now - 1, now + 60_000)
        // A daily-limit refusal shows its own message and records no deadline.
        assertEquals(AD_DAILY_LIMIT_MESSAGE, RewardAdCooldown.errorMessage(refusal("ad_daily_watch_limit", now + 1, now + 90_000), "x"))
        assertEquals(10, RewardAdCooldown.remainingSeconds())
        assertEquals("稍后再试", RewardAdCooldown.errorMessage(refusal("red_packet_cooldown", now, now + 20_000), "x"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9_500))
        // Worked: 10 s - 9.5 s leaves 0.5 s, rounded up to 1. The packet deadline from the
        // cooldown refusal, 20 s - 9.5 s = 10.5 s, rounds up to 11.
        assertEquals(1, RewardAdCooldown.remainingSeconds())
        assertEquals(11, RewardAdCooldown.remainingSeconds(packet = true))
    }

    @Test
    fun interstitialWaitsOnItsPagesForEveryPendingConstraint() {
        val policy = InterstitialPolicy().apply { intervalMillis = 60_000 }
        policy.enter("profile", 0)
        assertEquals(Long.MAX_VALUE, policy.delayMillis(0))
        policy.enter("red_packet", 10_000)
        assertEquals(3_000, policy.delayMillis(10_000))
        // The interval after a close is never under two minutes.
        policy.closed(20_000)
        assertEquals(120_000, policy.delayMillis(20_000))
        policy.enter("quiz", 200_000)
        policy.quizAction(210_000)
        // By 210 s the close interval (until 140 s) is over, so the 30 s wait follows the quiz
        // action.
        assertEquals(30_000, policy.delayMillis(210_000))
        policy.failed(250_000)
        assertEquals(30_000, policy.delayMillis(250_000))
    }

    @Test
    fun preloadOpportunitiesStartEachKeyOnceAndRespectTheInterval() {
        var now = 0L
        val opportunities = RewardPreloadOpportunities { now }
        assertFalse(opportunities.tryStart(" "))
        assertTrue(opportunities.tryStart("quiz:1"))
        assertFalse(opportunities.tryStart("quiz:1"))
        // The interval runs from the last start at 0, so quiz:2 fails at 0 and passes at exactly 1
        // 000.
        assertFalse(opportunities.tryStart("quiz:2", minimumIntervalMillis = 1_000))
        now = 1_000
        assertTrue(opportunities.tryStart("quiz:2", minimumIntervalMillis = 1_000))
    }

    @Test
    fun decisionBudgetCountsOnlyForegroundTimeWithinTheTaskDeadline() {
        var now = 0L
        val budget = RewardDecisionBudget({ now }, taskDeadline = 100_000)
        assertEquals(100_000, budget.delayUntilExpiry())
        budget.beginRetention(10_000)
        now = 4_000
        budget.setForeground(false)
        now = 50_000
        // In the background the retention clock stops, leaving only the task deadline: 100 000 -
        // 50 000.
        assertEquals(50_000, budget.delayUntilExpiry())
        budget.setForeground(true)
        // Back in front: 10 000 of retention minus the 4 000 foreground ms used gives 6 000, which
        // is under the task's remaining 50 000.
        assertEquals(6_000, budget.delayUntilExpiry())
    }
}
