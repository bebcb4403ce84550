/*
 * Runs one WeChat login from start to finish. authorize checks the app id and reserves the single
 * slot in a shared WechatAuthSession. It then sends a SendAuth request carrying that slot's random
 * state and suspends until the slot's deferred is completed or 120 seconds pass. The callback side
 * uses callbackAppId, hasPendingRequest and accept to route a SendAuth.Resp back into the same
 * session. The app id is also saved to private preferences, so callbackAppId can still answer
 * after the slot is cleared.
 */
package com.evbetor.ugnix.data.auth

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

object WechatAuthGateway {
    private val session = WechatAuthSession()

    suspend fun authorize(context: Context, appId: String, binding: Boolean = false): String = withContext(Dispatchers.Main.immediate) {
        if (WechatTransferGateway.isPending) {
            throw WechatAuthException("\u6b63\u5728\u7b49\u5f85\u5fae\u4fe1\u6536\u6b3e\u64cd\u4f5c\uff0c\u8bf7\u7a0d\u540e\u767b\u5f55")
        }
        val activity = context.wechatActivity()
        // The id must be "wx" followed by 1 to 62 letters or digits: "wx1a2b" passes, while "wx"
        // or "wx_1" fails. The check runs before session.begin, so a bad id never reserves the
        // slot.
        if (!appId.matches(Regex("wx[a-zA-Z0-9]{1,62}"))) {
            throw WechatAuthException("\u5fae\u4fe1\u767b\u5f55\u5c1a\u672a\u914d\u7f6e\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458")
        }
        val pending = session.begin(appId)
        // If building the API fails, the slot is released here because the try/finally below only
        // starts after api exists.
        val api = try {
            foregroundWechatApi(activity, pending.appId)
        } catch (exception: Exception) {
            session.finish(pending)
            throw exception
        }
        try {
            if (!api.isWXAppInstalled) {
                throw WechatAuthException("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1\uff0c\u518d\u8fd4\u56de\u6b64\u9875\u9762\u767b\u5f55")
            }
            if (!api.registerApp(pending.appId)) {
                throw WechatAuthException("\u5fae\u4fe1\u6ce8\u518c\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458\u68c0\u67e5\u5e94\u7528\u914d\u7f6e")
            }
            if (binding) {
                WechatAccountPrompt.confirm(activity, WechatAccountAction.BIND)
            }
            activity.wechatActivity()
            activity.getSharedPreferences("wechat_auth", Context.MODE_PRIVATE)
                .edit()
                .putString("app_id", pending.appId)
                .apply()
            val request = SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                state = pending.state
            }
            if (!api.sendReq(request)) {
                throw WechatAuthException("\u65e0\u6cd5\u6253\u5f00\u5fae\u4fe1\uff0c\u8bf7\u91cd\u8bd5")
            }
            // Suspends until accept completes the deferred. After 120000 ms, withTimeout throws
            // TimeoutCancellationException, which is mapped to a user-facing WechatAuthException.
            withTimeout(120_000) { pending.result.await() }
        } catch (_: TimeoutCancellationException) {
            throw WechatAuthException("\u5fae\u4fe1\u6388\u6743\u7b49\u5f85\u8d85\u65f6\uff0c\u8BF7\u91CD\u65B0\u70B9\u51FB\u767B\u5F55")
        } finally {
            // Runs on success, failure and timeout alike, so the slot is always freed and a late
            // response can no longer complete this request.
            session.finish(pending)
            api.detach()
        }
    }

    fun callbackAppId(context: Context) = session.appId()
        ?: context.getSharedPreferences("wechat_auth", Context.MODE_PRIVATE)
            .getString("app_id", null)

    fun hasPendingRequest() = session.isPending()

    fun accept(response: SendAuth.Resp): Boolean = session.accept(response.state, response.code, response.errCode)
}
