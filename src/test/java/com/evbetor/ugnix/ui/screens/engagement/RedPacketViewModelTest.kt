package com.evbetor.ugnix.ui.screens.engagement

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evbetor.ugnix.data.repository.WalletRefreshEvents
import com.evbetor.ugnix.ui.RewardAdTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The red-packet group over the ad and backend stand-ins: the feed [D2], a packet opened by its ad [D3],
 * today's packet [D4], a reward left pending [D5].
 */
class RedPacketViewModelTest : RewardAdTest() {
    private lateinit var vm: RedPacketViewModel

    private fun open(openId: String): String {
        login(openId)
        vm = RedPacketViewModel(api, packetAds)
        vm.setVisible(true, activity)
        pump { vm.feed?.messages.orEmpty().any { it.type == "packet" } }
        return vm.feed!!.messages!!.first { it.type == "packet" }.id
    }

    private fun openDaily(openId: String) {
        open(openId)
        vm.openDailyReward()
        pump { vm.dailyReward != null }
        vm.watchDaily(activity)
        pump { find(activity.window.decorView) != null }
    }

    private fun coins(openId: String) = server.state.users.values.single { it.openId == openId }.coins

    @After
    fun hide() = vm.setVisible(false)

    @Test
    fun openingAPacketCreditsItsCoinsOnce() {
        val packet = open("packet")
        vm.watch(activity, packet)
        pump { vm.receipt != null }
        assertEquals(vm.receipt!!.coins, coins("packet"))
        vm.closeReceipt()
        vm.watch(activity, packet)
        assertEquals("这个红包已经领取", vm.message)
        assertEquals(vm.feed!!.messages!!.first { it.id == packet }.claimedCoins, coins("packet"))
    }

    @Test
    fun aClosedAdGivesNoReward() {
        val packet = open("closer")
        vm.watch(activity, packet)
        pump { find(activity.window.decorView) != null }
        find(activity.window.decorView)!!.performClick()
        pump { vm.message != null }
        assertEquals("尚未收到有效奖励确认，请按广告提示完成任务", vm.message)
        assertNull(vm.receipt)
        assertEquals(0, coins("closer"))
    }

    /** [D4] Today's packet pays once its ad has played out; closed early it pays nothing and stays open. */
    @Test
    fun dailyPacketPaysAfterAFullAd() {
        openDaily("daily")
        find(activity.window.decorView)!!.performClick()
        pump { vm.message != null }
        assertEquals(0, coins("daily"))
        vm.watchDaily(activity)
        pump { vm.receipt != null }
        assertEquals(server.state.cfg("redPacket.dailyCoins").asInt, coins("daily"))
    }

    /** [D5] Closing today's packet while its reward is being confirmed leaves it pending; checking again pays it. */
    @Test
    fun aPendingRewardIsPaidOnCheck() {
        openDaily("pending")
        // The backend, held, answers nothing until the user has stopped waiting and tapped the pending note.
        synchronized(server) {
            pump { vm.confirmingReward }
            vm.closeDailyReward()
            assertTrue(vm.hasPendingConfirmation)
            vm.checkPendingReward()
        }
        pump { vm.receipt != null }
        assertEquals(vm.receipt!!.coins, coins("pending"))
    }

    /** [D5] A reward left pending stays pending through a wallet change made elsewhere, and the page's own check pays it. */
    @Test
    fun aPendingRewardOutlastsAWalletChange() {
        openDaily("pending_wallet")
        synchronized(server) {
            pump { vm.confirmingReward }
            vm.closeDailyReward()
            WalletRefreshEvents.notifyChanged()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(vm.hasPendingConfirmation)
        }
        pump { vm.receipt != null }
        assertEquals(vm.receipt!!.coins, coins("pending_wallet"))
    }

    /** The ad stand-in's "关闭" button, while its placeholder covers the activity. */
    private fun find(view: View): View? = when {
        view is TextView && view.text.toString() == "关闭" -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
}
