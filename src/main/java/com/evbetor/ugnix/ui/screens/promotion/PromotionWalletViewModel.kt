/*
 * Loads the promotion wallet and lets the user withdraw from it, either by a direct server request
 * or by opening a mini withdrawal flow, with an optional Alipay QR upload for larger amounts. All
 * results are published through read-only StateFlows. The flags _isLoading, _isSubmitting and
 * _isUploadingQr are checked by each action so that loading, submitting and uploading block one
 * another. A successful withdrawal clears the cached wallet and triggers a reload. Some HTTP
 * rejections also trigger a reload.
 */
package com.evbetor.ugnix.ui.screens.promotion

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.MiniWithdrawRepository
import com.evbetor.ugnix.data.auth.WechatTransferRepository
import com.evbetor.ugnix.data.auth.WithdrawalRequestStore
import com.evbetor.ugnix.data.auth.wechatErrorMessage
import com.evbetor.ugnix.data.model.MiniWithdrawLaunchRequest
import com.evbetor.ugnix.data.model.PromotionWallet
import com.evbetor.ugnix.data.model.PromotionWithdrawRequest
import com.evbetor.ugnix.data.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class PromotionWalletViewModel @Inject constructor(
    private val apiService: ApiService,
    private val userRepository: UserRepository,
    private val miniWithdraw: MiniWithdrawRepository,
    private val transfers: WechatTransferRepository,
    @ApplicationContext private val appContext: Context
) : ViewModel() {

    /**
     * Null until the first load succeeds, and again after a successful withdrawal; withdraw and
     * openMiniWithdraw return early while it is null.
     */
    private val _walletInfo = MutableStateFlow<PromotionWallet?>(null)
    val walletInfo: StateFlow<PromotionWallet?> = _walletInfo.asStateFlow()

    /**
     * Set by both loadWalletInfo and withdraw, so a load cannot start while a withdrawal is in
     * flight.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isSubmitting = MutableStateFlow(false)
    val isSubmitting: StateFlow<Boolean> = _isSubmitting.asStateFlow()

    /**
     * Also receives QR upload failures, not only wallet load failures.
     */
    private val _loadError = MutableStateFlow<String?>(null)
    val loadError: StateFlow<String?> = _loadError.asStateFlow()

    // 上传的支付宝收款码URL
    private val _uploadedQrUrl = MutableStateFlow<String?>(null)
    val uploadedQrUrl: StateFlow<String?> = _uploadedQrUrl.asStateFlow()

    // 是否正在上传二维码
    private val _isUploadingQr = MutableStateFlow(false)
    val isUploadingQr: StateFlow<Boolean> = _isUploadingQr.asStateFlow()

    // 提现结果（成功消息或失败信息）
    private val _withdrawResult = MutableStateFlow<Result<String>?>(null)
    val withdrawResult: StateFlow<Result<String>?> = _withdrawResult.asStateFlow()

    init {
        loadWalletInfo()
    }

    fun loadWalletInfo() {
        // Drops repeated calls while a load or withdrawal holds the flag.
        if (_isLoading.value) return

        viewModelScope.launch {
            _isLoading.value = true
            // A failed load keeps the previous wallet value and only sets this error.
            _loadError.value = null

            try {
                val wallet = apiService.getPromotionWallet()
                _walletInfo.value = wallet
            } catch (e: Exception) {
                _loadError.value = "推广钱包加载失败，请刷新重试"
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * The amount must equal the displayAmount of an enabled option. Balance is compared against
     * that display amount, but the auto limit is compared against option.actualAmount. For
     * example, with autoWithdrawLimit 50 and actualAmount 80, a null or blank alipayQrUrl makes
     * the call return silently.
     */
    fun withdraw(context: Context, amount: Int, alipayQrUrl: String? = null) {
        val wallet = _walletInfo.value ?: return
        val option = wallet.withdrawOptions.firstOrNull {
            it.enabled && it.displayAmount == amount
        } ?: return
        if (_isLoading.value || _isUploadingQr.value) return

        if (amount > wallet.balance || !wallet.canWithdraw) return
        if (option.actualAmount > wallet.autoWithdrawLimit && alipayQrUrl.isNullOrBlank()) return

        // The flags are set before launching, so a second tap returns at the guard instead of
        // starting a parallel request.
        _isLoading.value = true
        _isSubmitting.value = true
        viewModelScope.launch {
            var shouldReload = false
            try {
                // WeChat authorization is requested only for amounts within the auto limit, only
                // when the wallet enables it, and only when the store reports no pending request
                // for this source and amount.
                if (
                    option.actualAmount <= wallet.autoWithdrawLimit &&
                    wallet.wechatAuthorizationEnabled &&
                    !WithdrawalRequestStore.hasPending(appContext, "promotion", amount)
                ) {
                    transfers.ensureAuthorized(
                        context = context,
                        source = "promotion",
                    )
                }
                // The key is looked up per source and amount. It is marked complete only on
                // response code 0.
                val idempotencyKey = WithdrawalRequestStore.get(appContext, "promotion", amount)
                val response = apiService.promotionWalletWithdraw(
                    PromotionWithdrawRequest(
                        amount = amount,
                        alipayQrUrl = alipayQrUrl,
                        idempotencyKey = idempotencyKey,
                        expectedActualAmount = option.actualAmount
                    )
                )
                when (response.code) {
                    0 -> {
                        WithdrawalRequestStore.complete(appContext, "promotion", amount, idempotencyKey)
                        val data = response.data
                        // The message comes from data.message if non-empty, otherwise
                        // response.message if non-empty, otherwise the default text.
                        val message = data?.message
                            ?.takeIf { it.isNotEmpty() }
                            ?: response.message.takeIf { it.isNotEmpty() }
                            ?: "提现申请已提交"
                        // When data is present, afterSubmission may replace the message based on
                        // the returned status.
                        val displayMessage = data?.let { transfers.afterSubmission(it.status, message) } ?: message
                        _withdrawResult.value = Result.success(displayMessage)
                        // Clears the old balance so it cannot be reused. The finally block then
                        // reloads it.
                        _walletInfo.value = null
                    }
                    else -> _withdrawResult.value = Result.failure(Exception(response.message))
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: HttpException) {
                // A 400 or 409 means the conditions or options changed, so the wallet is reloaded.
                // Other HTTP codes get a generic message with no reload.
                shouldReload = error.code() == 400 || error.code() == 409
                _withdrawResult.value = Result.failure(
                    Exception(if (shouldReload) "提现条件或配置已更新，请刷新后重新选择金额" else "提现申请失败，请稍后重试")
                )
            } catch (e: Exception) {
                // Other failures, including those from ensureAuthorized, keep their own exception
                // as the result.
                _withdrawResult.value = Result.failure(e)
            } finally {
                _isSubmitting.value = false
                _isLoading.value = false
                // Both flags are reset first; otherwise the isLoading guard in loadWalletInfo
                // would skip this reload.
                if (_withdrawResult.value?.isSuccess == true || shouldReload) {
                    loadWalletInfo()
                }
            }
        }
    }

    fun uploadAlipayQr(uri: Uri) {
        // Blocked while submitting, just as withdraw is blocked while uploading.
        if (_isUploadingQr.value || _isSubmitting.value) return
        _isUploadingQr.value = true
        _loadError.value = null

        viewModelScope.launch {
            try {
                // getOrThrow turns a failed Result into an exception handled below.
                val url = userRepository.uploadAlipayQr(uri).getOrThrow()
                _uploadedQrUrl.value = url
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                _loadError.value = error.message ?: "收款码上传失败"
            } finally {
                _isUploadingQr.value = false
            }
        }
    }

    /**
     * Checks only the option lookup and the busy flags, not balance or canWithdraw. A result is
     * published only when opening fails.
     */
    fun openMiniWithdraw(context: Context, amount: Int) {
        val wallet = _walletInfo.value ?: return
        val option = wallet.withdrawOptions.firstOrNull { it.enabled && it.displayAmount == amount } ?: return
        if (_isSubmitting.value || _isLoading.value) return
        _isSubmitting.value = true
        viewModelScope.launch {
            try {
                miniWithdraw.open(
                    context = context,
                    request = MiniWithdrawLaunchRequest("promotion", amount, option.actualAmount),
                )
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // wechatErrorMessage supplies the user-facing text for the failure.
                _withdrawResult.value = Result.failure(Exception(wechatErrorMessage(error)))
            } finally {
                _isSubmitting.value = false
            }
        }
    }

    fun clearUploadedQr() {
        _uploadedQrUrl.value = null
    }

    fun clearWithdrawResult() {
        // withdraw never resets this flow before a new attempt, so an old value stays visible
        // until it is cleared here.
        _withdrawResult.value = null
    }
}
