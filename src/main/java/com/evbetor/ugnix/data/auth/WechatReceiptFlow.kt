/*
 * Turns a withdrawal status into a user-facing message, polling the WeChat transfer progress a
 * bounded number of times. confirmWechatReceipt fetches progress, hands off to the mini program or
 * to WeChat confirmation, then re-fetches after pauses before picking a message.
 */
package com.evbetor.ugnix.data.auth

import com.evbetor.ugnix.data.model.WechatTransferConfirmation
import com.evbetor.ugnix.data.model.WechatTransferProgress
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

/**
 * A "processing" status takes its message from confirm; any other status returns message
 * unchanged.
 */
internal suspend fun finishPromotionWithdrawal(
    withdrawId: String,
    status: String,
    message: String,
    confirm: suspend (String) -> String,
): String =
    when (status) {
        "success" -> "您的提现已到账"
        "processing" -> {
            try {
                confirm(withdrawId)
            } catch (exception: CancellationException) {
                throw exception
            } catch (error: Exception) {
                "提现申请已受理，请在提现记录点击“确认收款”继续领取，无需重复提现"
            }
        }
        else -> message
    }

internal suspend fun confirmWechatReceipt(
    fetch: suspend () -> WechatTransferProgress,
    openWechat: suspend (WechatTransferConfirmation) -> Unit,
    openMini: suspend () -> Unit,
    pause: suspend () -> Unit = { delay(800) },
): String {
    var progress = fetch()
    // The mini-program path returns at once, without polling.
    if (progress.miniProgram && progress.status == "processing") {
        openMini()
        return "请在小程序确认收款，返回后刷新提现进度"
    }
    // At most two more fetches, each after pause, and only while no confirmation is present; with
    // the default 800 ms pause this adds up to 1.6 s.
    repeat(2) {
        if (
            progress.status == "processing" &&
            progress.transferState in listOf("ACCEPTED", "PROCESSING", "WAIT_USER_CONFIRM") &&
            progress.confirmation == null
        ) {
            pause()
            progress = fetch()
        }
    }
    if (progress.status == "processing" && progress.transferState == "WAIT_USER_CONFIRM") {
        // With no confirmation, WeChat is not opened and the final message asks the user to
        // confirm from the withdrawal record.
        progress.confirmation?.let {
            openWechat(it)
            progress = fetch()
            repeat(2) {
                if (progress.status == "processing") {
                    pause()
                    progress = fetch()
                }
            }
        }
    }
    // "processing" and any unlisted status fall to the else branch.
    return when (progress.status) {
        "success" -> "您的提现已到账"
        "pending" -> "提现申请已提交，等待审核"
        "failed", "rejected" -> "转账未成功，请查看记录中的原因"
        else ->
            if (progress.transferState == "WAIT_USER_CONFIRM") {
                "提现已提交，尚未确认收款，请在提现记录点击“确认收款”继续领取"
            } else {
                "转账处理中，请稍后刷新进度，无需重复提现"
            }
    }
}
