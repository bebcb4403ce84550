/*
 * Submits a promotion wallet withdrawal and publishes the outcome through the view model's state.
 * It may first run transfer authorization, then sends the idempotency key stored for this channel
 * and amount, marking it complete only when the server returns code 0. On success the transfer
 * helper may rewrite the message, and the cached wallet is cleared and reloaded.
 */
package com.evbetor.ugnix.ui.screens.promotion

import android.content.Context

import com.evbetor.ugnix.data.auth.WithdrawalRequestStore
import com.evbetor.ugnix.data.model.PromotionWallet
import com.evbetor.ugnix.data.model.PromotionWithdrawOption
import com.evbetor.ugnix.data.model.PromotionWithdrawRequest

import java.util.concurrent.CancellationException

import retrofit2.HttpException

private suspend fun PromotionWalletViewModel.submitPromotionWithdraw(
    option: PromotionWithdrawOption,
    wallet: PromotionWallet,
    amount: Int,
    context: Context,
    alipayQrUrl: String
) {
    var shouldRefreshWallet = false
    try {
        // Authorization runs only when the actual amount is within the automatic limit and WeChat
        // authorization is enabled, and is skipped when a request for this amount is already
        // pending.
        if (
            option.actualAmount <= wallet.autoWithdrawLimit &&
            wallet.wechatAuthorizationEnabled &&
            !WithdrawalRequestStore.hasPending(appContext, "promotion", amount)
        ) {
            transfers.ensureAuthorized(context, "promotion")
        }
        val idempotencyKey = WithdrawalRequestStore.get(appContext, "promotion", amount)
        val response = apiService.promotionWalletWithdraw(
            PromotionWithdrawRequest(
                amount = amount,
                alipayQrUrl = alipayQrUrl,
                idempotencyKey = idempotencyKey,
                expectedActualAmount = option.actualAmount
            )
        )
        if (response.code == 0) {
            WithdrawalRequestStore.complete(appContext, "promotion", amount, idempotencyKey)
            val result = response.data
            // Falls back from the result message to the response message to fixed text, treating
            // empty strings as missing.
            var message = result?.message?.takeIf { it.isNotEmpty() }
                ?: response.message.takeIf { it.isNotEmpty() }
                ?: "提现申请已提交"
            if (result != null) {
                message = transfers.afterPromotionSubmission(
                    context = context,
                    withdrawId = result.withdrawId,
                    status = result.status,
                    message = message
                )
            }
            _withdrawResult.value = Result.success(message)
            _walletInfo.value = null
        } else {
            _withdrawResult.value = Result.failure(Exception(response.message))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: HttpException) {
        // Status 400 or 409 selects the refresh message and forces a wallet reload in finally;
        // other codes get the generic message.
        shouldRefreshWallet = e.code() == 400 || e.code() == 409
        _withdrawResult.value = Result.failure(
            Exception(
                if (shouldRefreshWallet) "提现条件或配置已更新，请刷新后重新选择金额"
                else "提现申请失败，请稍后重试"
            )
        )
    } catch (e: Exception) {
        _withdrawResult.value = Result.failure(e)
    } finally {
        _isSubmitting.value = false
        _isLoading.value = false
        // A failure other than 400 or 409 keeps the current wallet.
        if (_withdrawResult.value?.isSuccess == true || shouldRefreshWallet) {
            loadWalletInfo()
        }
    }
}
