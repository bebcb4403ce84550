/*
 * Checks that a spin with no chance does nothing, that watching an ad makes a chance ready, and
 * that spinning then wins coins, adds them to the balance and uses up the chance.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.lifecycle.SavedStateHandle
import com.evbetor.ugnix.ui.RewardAdTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The lucky wheel over the ad and backend stand-ins: an ad earns a chance [D14], a chance spins [D15]. */
class WheelViewModelTest : RewardAdTest() {
    @Test
    fun spinNeedsAChanceThatAnAdEarns() {
        login("wheel")
        val vm = WheelViewModel(api, quizAds, SavedStateHandle())
        pump { vm.state != null && !vm.loading }
        vm.spin()
        // busy is read right after spin, with no pumping, so false means the spin never started.
        assertFalse("no chance, no spin", vm.busy)
        vm.watch(activity)
        pump { vm.state!!.ready.isNotEmpty() }
        val before = vm.state!!.coinBalance
        vm.spin()
        pump { vm.drawResult != null || vm.receipt != null }
        // A win can arrive as either drawResult or receipt, and either one counts.
        val won = vm.drawResult ?: vm.receipt!!
        assertTrue(won.coins > 0)
        // For example, a balance of 100 before and a 20-coin win must give 120.
        assertEquals(before + won.coins, vm.state!!.coinBalance)
        assertTrue(vm.state!!.ready.isEmpty())
    }
}
