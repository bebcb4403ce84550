package com.evbetor.ugnix.ui.screens.newcomer

import com.evbetor.ugnix.ui.RewardAdTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** [C4] A new account is offered the newcomer packet once; its ad pays it into the wallet. */
class NewcomerRewardViewModelTest : RewardAdTest() {
    @Test
    fun newcomerPacketIsPaidAfterItsAd() {
        login("newcomer")
        val vm = NewcomerRewardViewModel(api, packetAds)
        vm.check()
        pump { vm.initialCheckFinished }
        val offer = vm.offer!!
        vm.prepare(activity)
        vm.watch(activity)
        pump { vm.receipt != null }
        assertEquals(offer.coins, vm.receipt!!.coins)
        assertEquals(offer.coins, server.state.users.values.single { it.openId == "newcomer" }.coins)
        assertNull(vm.offer)
    }
}
