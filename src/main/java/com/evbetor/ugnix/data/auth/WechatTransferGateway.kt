/*
 * Opens WeChat's merchant-transfer collection page and suspends the caller until accept reports
 * the outcome or two minutes pass. open runs the install, version and registration checks, then
 * stores its own deferred in pending and sends the request. accept, given the page's response,
 * completes or fails that deferred. finally always releases the API, and clears the shared state
 * only while it still belongs to that call.
 */
package com.evbetor.ugnix.data.auth

import android.content.Context
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.evbetor.ugnix.data.model.WechatTransferConfirmation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

object WechatTransferGateway {
    /**
     * Non-null only while an open call is waiting. accept completes whatever it holds, so a
     * response that arrives when nothing is pending is dropped.
     */
    private var pending: CompletableDeferred<Unit>? = null
    var callbackAppId: String? = null
        private set

    val isPending: Boolean get() = pending != null

    suspend fun open(context: Context, value: WechatTransferConfirmation) = withContext(Dispatchers.Main.immediate) {
        if (pending != null || WechatAuthGateway.hasPendingRequest()) throw WechatAuthException("正在等待微信操作，请稍后重试")
        val activity = context.wechatActivity()
        val query = merchantTransferQuery(value)
        val api = foregroundWechatApi(activity, value.appId)
        val result = CompletableDeferred<Unit>()
        try {
            if (!api.isWXAppInstalled) throw WechatAuthException("请先安装微信，再确认收款")
            // Minimum WeChat API level that supports merchant transfer collection
            if (api.wxAppSupportAPI < 671100211) throw WechatAuthException("请升级微信至支持商家转账收款的版本")
            if (!api.registerApp(value.appId)) throw WechatAuthException("微信注册失败，请检查应用配置")
            // This is set only after every check has passed, so a failed check leaves no pending
            // state behind.
            pending = result
            callbackAppId = value.appId
            activity.getSharedPreferences("wechat_auth", Context.MODE_PRIVATE)
                .edit().putString("app_id", value.appId).apply()
            val request = WXOpenBusinessView.Req().apply {
                businessType = "requestMerchantTransfer"
                this.query = query
            }
            if (!api.sendReq(request)) throw WechatAuthException("无法打开微信收款页面，请稍后重试")
            // Waits up to 120_000 ms. A completeExceptionally from accept is rethrown here as that
            // WechatAuthException.
            withTimeout(120_000) { result.await() }
        } catch (error: TimeoutCancellationException) {
            throw WechatAuthException("收款操作等待超时，请在提现记录重新查询")
        } finally {
            // The identity check stops this call from clearing state that a newer call now owns.
            // cancel ends result if it never completed, for example when sendReq failed.
            if (pending === result) { pending = null; callbackAppId = null }
            result.cancel()
            api.detach()
        }
    }

    fun accept(response: WXOpenBusinessView.Resp) {
        if (response.businessType != "requestMerchantTransfer") return
        when (response.errCode) {
            // 0 resumes open normally, -2 fails it with the exit message, and every other code
            // fails it with the not-opened message.
            0 -> pending?.complete(Unit)
            -2 -> pending?.completeExceptionally(WechatAuthException("已退出微信收款，可在提现记录中继续确认"))
            else -> pending?.completeExceptionally(WechatAuthException("微信收款页面未成功打开，请核对收款微信后在提现记录中重试"))
        }
    }
}
