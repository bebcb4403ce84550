package com.evbetor.ugnix.ui.screens.engagement

import com.evbetor.ugnix.ui.RewardAdTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** The quiz over the ad and backend stand-ins: answers [D8] earn the answer reward that an ad pays [D9]. */
class QuizViewModelTest : RewardAdTest() {
    @Test
    fun threeRightAnswersEarnARewardThatTheAdPays() {
        login("quiz")
        val vm = QuizViewModel(api, quizAds)
        vm.setVisible(true, activity)
        vm.refresh()
        pump { vm.state != null && !vm.busy }
        val answers = server.state.cfg("quiz.questions").asJsonArray.associate { it.asJsonObject.get("id").asString to it.asJsonObject.get("answer").asInt }
        while (vm.answerReward == null) {
            val before = vm.state!!.correctCount
            vm.answer(answers.getValue(vm.state!!.question!!.id))
            pump { !vm.busy }
            assertEquals(before + 1, vm.state!!.correctCount)
        }
        vm.watchAd(activity)
        pump { vm.receipt != null }
        assertEquals(vm.receipt!!.coins, server.state.users.values.single { it.openId == "quiz" }.coins)
        vm.setVisible(false)
    }
}
