package com.evbetor.ugnix.ui.screens.engagement

import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ui.RewardAdTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The quiz over the ad and backend stand-ins: answers [D8] earn the answer reward that an ad pays [D9];
 * today's packet, a stopped wait, a dismissed and a cancelled answer reward [D10].
 */
class QuizViewModelTest : RewardAdTest() {
    private lateinit var vm: QuizViewModel

    private fun open(openId: String) {
        login(openId)
        vm = QuizViewModel(api, quizAds)
        vm.setVisible(true, activity)
        vm.refresh()
        pump { vm.state != null && !vm.busy }
    }

    private fun coins(openId: String) = server.state.users.values.single { it.openId == openId }.coins

    /** Answers rightly until an answer reward is earned. */
    private fun earnAnswerReward() {
        val answers = server.state.cfg("quiz.questions").asJsonArray.associate { it.asJsonObject.get("id").asString to it.asJsonObject.get("answer").asInt }
        while (vm.answerReward == null) {
            val before = vm.state!!.correctCount
            vm.answer(answers.getValue(vm.state!!.question!!.id))
            pump { !vm.busy }
            assertEquals(before + 1, vm.state!!.correctCount)
        }
    }

    @After
    fun hide() = vm.setVisible(false)

    @Test
    fun threeRightAnswersEarnARewardThatTheAdPays() {
        open("quiz")
        earnAnswerReward()
        vm.watchAd(activity)
        pump { vm.receipt != null }
        assertEquals(vm.receipt!!.coins, coins("quiz"))
    }

    /** [D10] Today's packet, its wait stopped while the reward is confirmed, is paid when checked again. */
    @Test
    fun dailyRewardLeftWaitingIsPaidOnCheck() {
        open("daily")
        vm.openDailyReward()
        pump { vm.dailyReward != null }
        vm.watchAd(activity, QuizRewardSource.DAILY)
        pump { AdDisplayCoordinator.fullscreenActive }
        // The backend, held, answers nothing until the user has stopped waiting and checked again.
        synchronized(server) {
            pump { vm.confirmingReward }
            vm.closeDailyReward()
            assertEquals("已停止等待，奖励确认后可在金币明细查看", vm.message)
            vm.checkPendingReward()
        }
        pump { vm.receipt != null }
        assertEquals(server.state.cfg("quiz.dailyCoins").asInt, coins("daily"))
    }

    /** [D10] A dismissed answer reward comes back on reopen; cancelled, it pays nothing and the round starts again. */
    @Test
    fun aCancelledAnswerRewardPaysNothing() {
        open("cancel")
        earnAnswerReward()
        vm.dismissForPersonalRewardGuide()
        assertNull(vm.answerReward)
        vm.reopenAnswerReward()
        pump { !vm.busy }
        assertNotNull(vm.answerReward)
        vm.cancelReward()
        pump { !vm.busy }
        assertNull(vm.state!!.reward)
        assertEquals(0, vm.state!!.correctCount)
        assertEquals(0, coins("cancel"))
    }
}
