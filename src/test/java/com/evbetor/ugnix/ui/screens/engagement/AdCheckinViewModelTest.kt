package com.evbetor.ugnix.ui.screens.engagement

import com.evbetor.ugnix.data.auth.MiniWithdrawRepository
import com.evbetor.ugnix.data.auth.WechatTransferRepository
import com.evbetor.ugnix.ui.RewardAdTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** Daily check-in over the backend stand-in: a failed load shows its message [D11]. */
class AdCheckinViewModelTest : RewardAdTest() {
    @Test
    fun aFailedLoadShowsItsMessage() {
        // Signed out, the backend refuses the config.
        val vm = AdCheckinViewModel(api, WechatTransferRepository(api, MiniWithdrawRepository(api)), quizAds)
        pump { vm.loadError != null }
        assertEquals("签到配置加载失败，请检查网络后重试", vm.loadError)
    }
}
