/*
 * Tracks a single in-flight WeChat mini program launch so that its asynchronous response can be
 * matched and, on failure, reported. begin records the transaction id and the start time. accept
 * consumes a matching response once. clear drops the pending id when the request never went out.
 * There is only one slot, so a new begin replaces any earlier pending launch.
 */
package com.evbetor.ugnix.data.auth

import android.content.Context
import android.os.SystemClock
import android.widget.Toast

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

object MiniWithdrawGateway {
    private var transaction: String? = null
    private var startedAt = 0L

    fun begin(value: String) {
        transaction = value
        startedAt = SystemClock.elapsedRealtime()
    }

    fun clear(value: String) {
        if (transaction == value) transaction = null
    }

    fun accept(context: Context, response: WXLaunchMiniProgram.Resp) {
        // A response that matches no pending launch, or arrives after the slot was consumed or
        // cleared, is ignored. Clearing the slot before reporting means a duplicate response
        // cannot show a second toast.
        if (response.transaction != transaction || transaction == null) return
        transaction = null
        // Only report failures that arrive shortly after the launch was started.
        if (response.errCode != BaseResp.ErrCode.ERR_OK &&
            response.errCode != BaseResp.ErrCode.ERR_USER_CANCEL &&
            SystemClock.elapsedRealtime() - startedAt < 120_000
        ) {
            Toast.makeText(
                context,
                "提现小程序打开失败，请核对小程序发布状态后重试",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
