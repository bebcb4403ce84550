/*
 * Composes the app-wide dialogs and the avatar one at a time and drives them through clicks or
 * through the shared holders behind them. RewardAdLoading holds the reward-ad wait,
 * RewardAdAccessState the blocked-reward notice, AdDisplayCoordinator the ad pause during a
 * withdrawal, and Coil's image loader the avatar. Waits that depend on coroutines or backend
 * answers use waitWithLooper, which turns the main looper while it polls.
 */
package com.evbetor.ugnix.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.unit.dp
import coil.imageLoader
import com.evbetor.ugnix.BackendTest
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ads.RewardAdAccessState
import com.evbetor.ugnix.ads.RewardAdLoading
import com.evbetor.ugnix.ui.waitWithLooper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

/** The app-wide dialogs and the avatar from ui/components. */
class SharedDialogsTest : BackendTest() {
    @get:Rule val compose = createComposeRule()

    /** [A13] A reward ad's wait shows the loading dialog; cancelling it ends the wait. */
    @Test
    fun rewardAdWaitShowsAndCancels() {
        compose.setContent { RewardAdLoadingHost() }
        // The displayed block never finishes, so the wait can end only through cancellation, and
        // MainScope runs it on the looper that waitWithLooper turns.
        val wait = MainScope().async { RewardAdLoading.awaitDisplay { awaitCancellation() } }
        compose.waitWithLooper { RewardAdLoading.waiting.value != null }
        compose.onNodeWithText("正在领取红包中").assertExists()
        compose.onNodeWithText("取消").performClick()
        // Clicking cancel must cancel the outer async, so isCancelled is the signal, not plain
        // completion.
        compose.waitWithLooper { wait.isCancelled }
        compose.onNodeWithTag("reward-ad-wait").assertDoesNotExist()
    }

    /** [A14] A 403 "rewarded ad blocked" answer shows the notice until it is acknowledged. */
    @Test
    fun blockedRewardNoticeShowsUntilAcknowledged() {
        compose.setContent { RewardAdBlockedDialogHost() }
        // acceptError returns true for this 403 body, and the host shows the notice from that
        // state alone.
        assertTrue(RewardAdAccessState.acceptError(403, """{"code":"REWARDED_AD_BLOCKED"}"""))
        compose.onNodeWithText("我知道了").performClick()
        compose.onNodeWithText("我知道了").assertDoesNotExist()
    }

    /** The withdrawal receipt: net amount shown, submit only with a receipt account, ads paused meanwhile. */
    @Test
    fun withdrawalConfirmationNeedsAReceiptAccount() {
        var bound by mutableStateOf(false)
        var confirmed = 0
        compose.setContent {
            WithdrawalConfirmationDialog(
                walletName = "推广钱包", amount = 1000, actualAmount = 950, wechatBound = bound, wechatNickname = "小明",
                requireAlipayQr = false, alipayQrUrl = null, isUploadingQr = false, isSubmitting = false, canSubmit = true,
                onPickAlipayQr = {}, onConfirm = { confirmed++ }, onDismiss = {},
            )
        }
        // The shown figure comes from actualAmount: 950 appears as ¥9.50, while amount 1000 is not
        // what is displayed.
        compose.onNodeWithTag("withdrawal-net-amount").assertTextEquals("¥9.50")
        compose.onNodeWithText("请先绑定微信再提现").assertExists()
        compose.onNodeWithTag("withdrawal-confirm").assertIsNotEnabled()
        // While the dialog is open, AdDisplayCoordinator refuses a banner, and assertAllowed
        // signals the refusal by throwing.
        assertTrue(runCatching { AdDisplayCoordinator.assertAllowed(AdType.BANNER) }.isFailure)
        // Flipping bound recomposes the dialog and enables confirm, and the counter would show 2
        // if a click fired the callback twice.
        bound = true
        compose.onNodeWithTag("withdrawal-confirm").performScrollTo().performClick()
        assertEquals(1, confirmed)
    }

    /** The avatar's picture is fetched and decoded through Coil. */
    @Test
    fun avatarLoadsThroughCoil() {
        // The picture is served by the test backend on the port given by the backend.port system
        // property.
        val url = "http://127.0.0.1:${Integer.getInteger("backend.port")}/uploads/images/avatar_a.png"
        compose.setContent { UserAvatar(url, Modifier.size(48.dp)) }
        // The URL appearing as a memory-cache key shows that Coil fetched and decoded the picture.
        compose.waitWithLooper { app.imageLoader.memoryCache!!.keys.any { it.key == url } }
    }
}
