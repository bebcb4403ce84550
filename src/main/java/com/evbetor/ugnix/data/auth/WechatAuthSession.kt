/*
 * Holds at most one outstanding WeChat authorization, with every member synchronized so begin,
 * accept and finish can be called from different threads. begin issues a Pending with a random
 * UUID state and an empty deferred. accept checks a response against that state and completes the
 * deferred with the code or an exception. finish clears the slot and cancels the deferred.
 */
package com.evbetor.ugnix.data.auth

import com.tencent.mm.opensdk.modelbase.BaseResp
import kotlinx.coroutines.CompletableDeferred
import java.util.UUID

class WechatAuthSession {
    data class Pending(val appId: String, val state: String, val result: CompletableDeferred<String>)

    private var pending: Pending? = null

    @Synchronized
    fun begin(appId: String): Pending {
        // A second begin throws rather than replacing the slot, so the first caller still gets its
        // own result.
        if (pending != null) throw WechatAuthException("正在等待微信授权，请勿重复点击")
        val request = Pending(appId, UUID.randomUUID().toString(), CompletableDeferred())
        pending = request
        return request
    }

    @Synchronized
    fun appId() = pending?.appId

    @Synchronized
    fun isPending() = pending != null

    @Synchronized
    fun finish(request: Pending) {
        // Identity check, so a finish for an older request cannot clear a newer one; cancel has no
        // effect if the deferred already completed.
        if (pending === request) {
            pending = null
            request.result.cancel()
        }
    }

    @Synchronized
    fun accept(state: String?, code: String?, error: Int): Boolean {
        val request = pending ?: return false
        // A mismatched state is only tolerated for cancel/deny responses that carry no state at all
        if (state != request.state && (!state.isNullOrEmpty() || error !in setOf(
                BaseResp.ErrCode.ERR_USER_CANCEL,
                BaseResp.ErrCode.ERR_AUTH_DENIED
            ))
        ) {
            return false
        }
        // A duplicate response after completion returns false, so the caller can tell it was
        // ignored.
        if (request.result.isCompleted) return false
        return when {
            // ERR_OK with a null or blank code falls through to the generic failure in the else
            // branch.
            error == BaseResp.ErrCode.ERR_OK && !code.isNullOrBlank() -> request.result.complete(code)
            error == BaseResp.ErrCode.ERR_USER_CANCEL -> request.result.completeExceptionally(
                WechatAuthException("已取消微信授权，可重新点击登录")
            )
            error == BaseResp.ErrCode.ERR_AUTH_DENIED -> request.result.completeExceptionally(
                WechatAuthException("你已拒绝微信授权，请重新授权后登录")
            )
            error == BaseResp.ErrCode.ERR_UNSUPPORT -> request.result.completeExceptionally(
                WechatAuthException("当前微信版本不支持授权，请更新微信")
            )
            else -> request.result.completeExceptionally(WechatAuthException("微信授权失败，请重试"))
        }
    }
}
