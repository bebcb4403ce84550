/*
 * Opens the withdrawal mini program in WeChat after two server calls. The code first checks the
 * server's WeChat config, then fetches launch parameters and checks them with valid(). Only after
 * that does it switch to the main thread to use the WeChat API. A transaction id is registered
 * with MiniWithdrawGateway before the request is sent, so the later response can be matched. Every
 * failure reaches the caller as a thrown WechatAuthException.
 */
package com.evbetor.ugnix.data.auth

import android.content.Context

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.MiniWithdrawLaunchRequest

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class MiniWithdrawRepository @Inject constructor(
    private val api: ApiService
) {
    suspend fun open(context: Context, request: MiniWithdrawLaunchRequest) {
        val config = api.wechatConfig()
        if (!config.enabled || !config.appId.matches(Regex("wx[a-zA-Z0-9]{1,30}"))) {
            throw WechatAuthException("微信配置暂不可用，请稍后重试")
        }
        val response = api.launchMiniWithdraw(request)
        val launch = response.data
        // A non-zero code, missing data or any field failing valid() all abort here. The server's
        // message is used unless it is blank.
        if (response.code != 0 || launch == null || !launch.valid()) {
            throw WechatAuthException(response.message.ifBlank { "小程序提现参数无效，请稍后重试" })
        }
        withContext(Dispatchers.Main.immediate) {
            // Refuses to start while another WeChat login or transfer is still waiting for its
            // callback, because those flows and this one would compete for the same response path.
            if (WechatAuthGateway.hasPendingRequest() || WechatTransferGateway.isPending) {
                throw WechatAuthException("正在等待微信操作，请稍后重试")
            }
            // This local shadows the injected ApiService for the rest of the block. It is detached
            // in the finally block whether the launch succeeds or throws.
            val api = foregroundWechatApi(context, config.appId)
            try {
                if (!api.isWXAppInstalled) {
                    throw WechatAuthException("请先安装微信再提现")
                }
                if (!api.registerApp(config.appId)) {
                    throw WechatAuthException("微信注册失败，请稍后重试")
                }
                context.getSharedPreferences("wechat_auth", Context.MODE_PRIVATE)
                    .edit().putString("app_id", config.appId).apply()
                val transaction = UUID.randomUUID().toString()
                // The transaction is registered before sendReq, so a response that comes back
                // quickly already finds a pending transaction to match.
                MiniWithdrawGateway.begin(transaction)
                try {
                    val message = WXLaunchMiniProgram.Req().apply {
                        userName = launch.originalId
                        path = launch.path
                        miniprogramType = launch.environment
                        // The explicit this is needed because the local named transaction would
                        // otherwise take priority over the request's field inside apply.
                        this.transaction = transaction
                    }
                    if (!api.sendReq(message)) {
                        throw WechatAuthException("无法打开提现小程序，请检查微信版本及小程序配置")
                    }
                } catch (error: Exception) {
                    // Clears the pending slot only if it still holds this transaction, then
                    // rethrows so the caller sees the original error.
                    MiniWithdrawGateway.clear(transaction)
                    throw error
                }
            } finally {
                api.detach()
            }
        }
    }
}
