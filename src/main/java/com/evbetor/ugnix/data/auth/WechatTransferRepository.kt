/*
 * Guards and follows up WeChat withdrawals. ensureAuthorized starts a receipt authorization
 * through the API, opens WeChat with the returned confirmation when one is still needed, then
 * polls the authorization state, throwing WechatAuthException whenever it cannot finish.
 * afterSubmission turns a submission status into a user message, and afterPromotionSubmission
 * passes its arguments to finishPromotionWithdrawal with confirm as the callback. confirm supplies
 * confirmWechatReceipt with a fetcher for the withdrawal's confirmation data, plus launchers for
 * WeChat and the mini-withdraw flow.
 */
package com.evbetor.ugnix.data.auth

import android.content.Context

import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.MiniWithdrawLaunchRequest

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.delay

@Singleton
class WechatTransferRepository @Inject constructor(
    private val api: ApiService,
    private val miniWithdraw: MiniWithdrawRepository,
) {
    suspend fun ensureAuthorized(context: Context, source: String) {
        val authorization = api.beginWechatReceiptAuthorization(mapOf("source" to source))
        val data = authorization.data
        if (authorization.code != 0 || data == null) {
            throw WechatAuthException("微信收款授权暂不可用，请稍后重试")
        }
        // If authorization is disabled or already granted, the method returns without opening
        // WeChat; only an enabled, unauthorized state goes on.
        if (!data.enabled || data.authorized) return

        val authorizationNo = data.authorizationNo?.takeIf(String::isNotBlank)
            ?: throw WechatAuthException("微信收款授权参数不完整，请重新进入提现页面")
        val confirmation = data.confirmation
            ?: throw WechatAuthException("收款授权尚未确认，请稍后重新查询")

        WechatTransferGateway.open(context, confirmation)
        // Poll the authorization state up to three times, one second apart.
        repeat(3) { attempt ->
            if (attempt > 0) delay(1_000)
            val refreshed = api.queryWechatReceiptAuthorization(authorizationNo)
            // A nonzero code or null data is not fatal here, so the loop queries again; a CLOSED
            // state ends polling at once with an exception.
            if (refreshed.code == 0 && refreshed.data?.authorized == true) return
            if (refreshed.data?.state == "CLOSED") {
                throw WechatAuthException("免确认收款授权已关闭，本次未提交提现")
            }
        }
        // Reached only after all three queries returned without authorization.
        throw WechatAuthException("尚未完成微信免确认收款授权，本次未提交提现")
    }

    /**
     * Only "success" and "processing" get fixed text; any other status returns the caller's
     * message unchanged.
     */
    fun afterSubmission(status: String, message: String): String = when (status) {
        "success" -> "您的提现已到账"
        "processing" -> "提现已提交，请在提现记录中查询进度"
        else -> message
    }

    suspend fun afterPromotionSubmission(context: Context, withdrawId: String, status: String, message: String): String =
        finishPromotionWithdrawal(
            withdrawId = withdrawId,
            status = status,
            message = message,
            confirm = { id -> confirm(context, id) },
        )

    /**
     * The fetcher treats a nonzero code or null data as failure and throws the response message,
     * or a fallback text when that message is blank.
     */
    suspend fun confirm(context: Context, withdrawId: String): String =
        confirmWechatReceipt(
            fetch = {
                val response = api.wechatTransferConfirmation(withdrawId)
                response.data
                    ?.takeIf { response.code == 0 }
                    ?: throw WechatAuthException(response.message.ifBlank { "收款参数获取失败" })
            },
            openWechat = { confirmation -> WechatTransferGateway.open(context, confirmation) },
            openMini = { miniWithdraw.open(context, MiniWithdrawLaunchRequest(withdrawId = withdrawId)) },
        )
}
