package com.evbetor.ugnix.ui.screens.engagement

import com.evbetor.ugnix.ads.QuizAdResult
import com.evbetor.ugnix.data.auth.MiniWithdrawRepository
import com.evbetor.ugnix.data.auth.WechatTransferRepository
import com.evbetor.ugnix.ui.RewardAdTest
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Daily check-in over the ad and backend stand-ins: today's videos [D12] unlock the cash claim [D13]; a failed load. */
class AdCheckinViewModelTest : RewardAdTest() {
    @Test
    fun claimNeedsTodaysVideosFirst() {
        login("checkin")
        val vm = AdCheckinViewModel(api, WechatTransferRepository(api, MiniWithdrawRepository(api)), quizAds)
        pump { vm.config.value != null }
        vm.claim(app) {}
        pump { vm.message.value != null }
        assertNull("no cash before today's videos", vm.receipt)
        repeat(vm.config.value!!.unlockVideoCount) {
            waitOutCooldown()
            val play = MainScope().async { vm.playVideo(activity, "today") }
            pump { play.isCompleted }
            assertEquals(QuizAdResult.Completed, play.getCompleted())
            pump { vm.config.value!!.completedVideos == it + 1 }
        }
        vm.claim(app) {}
        pump { vm.receipt != null }
        // The seed's fixed amount, paid once.
        assertEquals(30, vm.receipt!!.coins)
    }

    @Test
    fun aFailedLoadShowsItsMessage() {
        // Signed out, the backend refuses the config.
        val vm = AdCheckinViewModel(api, WechatTransferRepository(api, MiniWithdrawRepository(api)), quizAds)
        pump { vm.loadError != null }
        assertEquals("签到配置加载失败，请检查网络后重试", vm.loadError)
    }
}
