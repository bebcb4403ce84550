/*
 * Accepts reward-ad claim events with a context and session, then discards them.
 */
package com.evbetor.ugnix.ads

import android.content.Context

/** 广告领取诊断已关闭。 */
object RewardAdDiagnostics {
    fun record(context: Context, sessionId: String?, event: String) {
        // 不写入任何广告领取诊断日志。
    }
}
