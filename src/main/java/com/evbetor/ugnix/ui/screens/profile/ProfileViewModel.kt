/*
 * Profile screen state is held as read-only StateFlows: the user profile, promotion status,
 * withdraw and system configuration, transactions, busy flags, and one error message. The init
 * block subscribes to wallet refresh events and loads the profile, promotion status and withdraw
 * config once. submitWithdraw uses the cached withdraw config to pick the matching option, may ask
 * for WeChat transfer authorization, submits through UserRepository, and turns the result into a
 * message. The busy flags double as guards: the withdraw, mini withdraw, QR upload and WeChat
 * binding calls return early while a relevant flag is set. Success flags stay true until the UI
 * calls the matching reset method.
 */
package com.evbetor.ugnix.ui.screens.profile

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.data.auth.MiniWithdrawRepository
import com.evbetor.ugnix.data.auth.WechatAccountRepository
import com.evbetor.ugnix.data.auth.WechatTransferRepository
import com.evbetor.ugnix.data.auth.WithdrawalRequestStore
import com.evbetor.ugnix.data.auth.wechatErrorMessage
import com.evbetor.ugnix.data.model.MiniWithdrawLaunchRequest
import com.evbetor.ugnix.data.model.PromotionStatusData
import com.evbetor.ugnix.data.model.SystemConfig
import com.evbetor.ugnix.data.model.Transaction
import com.evbetor.ugnix.data.model.UserProfile
import com.evbetor.ugnix.data.model.WalletType
import com.evbetor.ugnix.data.model.WithdrawConfig
import com.evbetor.ugnix.data.repository.UserRepository
import com.evbetor.ugnix.data.repository.WalletRefreshEvents
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val wechatAccount: WechatAccountRepository,
    private val userRepository: UserRepository,
    private val miniWithdraw: MiniWithdrawRepository,
    private val transfers: WechatTransferRepository
) : ViewModel() {
    
    private val _userProfile = MutableStateFlow<UserProfile?>(null)
    val userProfile: StateFlow<UserProfile?> = _userProfile.asStateFlow()
    
    private val _promotionStatus = MutableStateFlow<PromotionStatusData?>(null)
    val promotionStatus: StateFlow<PromotionStatusData?> = _promotionStatus.asStateFlow()
    
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isSubmittingWithdraw = MutableStateFlow(false)
    val isSubmittingWithdraw: StateFlow<Boolean> = _isSubmittingWithdraw.asStateFlow()

    private val _isUploadingQr = MutableStateFlow(false)
    val isUploadingQr: StateFlow<Boolean> = _isUploadingQr.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()
    
    private val _withdrawSuccess = MutableStateFlow(false)
    val withdrawSuccess: StateFlow<Boolean> = _withdrawSuccess.asStateFlow()
    /**
     * Plain property, not a flow; it only changes when a withdrawal succeeds, and is read
     * alongside withdrawSuccess.
     */
    var withdrawMessage = ""
        private set
    
    private val _nicknameUpdateSuccess = MutableStateFlow(false)
    val nicknameUpdateSuccess: StateFlow<Boolean> = _nicknameUpdateSuccess.asStateFlow()
    
    // 提现配置
    private val _withdrawConfig = MutableStateFlow<WithdrawConfig?>(null)
    val withdrawConfig: StateFlow<WithdrawConfig?> = _withdrawConfig.asStateFlow()
    
    private val _systemConfig = MutableStateFlow<SystemConfig?>(null)
    val systemConfig: StateFlow<SystemConfig?> = _systemConfig.asStateFlow()

    private val _transactions = MutableStateFlow<List<Transaction>>(emptyList())
    val transactions: StateFlow<List<Transaction>> = _transactions.asStateFlow()
    
    init {
        // 监听钱包更新事件，自动刷新资料
        viewModelScope.launch {
            // The collector lives as long as viewModelScope, so every wallet change event reloads
            // the profile.
            WalletRefreshEvents.changes.collect {
                loadUserProfile()
            }
        }
        
        // System config and transactions are not loaded here; the UI must call loadSystemConfig
        // and loadTransactions itself.
        loadUserProfile()
        loadPromotionStatus()
        loadWithdrawConfig()
    }
    
    /**
     * Each call starts its own coroutine, so overlapping calls can finish in any order and the
     * last to finish wins. On failure the previous profile is kept and only the error is set.
     */
    fun loadUserProfile() {
        viewModelScope.launch {
            userRepository.getUserProfile()
                .onSuccess { profile ->
                    _userProfile.value = profile
                }
                .onFailure { error ->
                    _errorMessage.value = error.message
                }
        }
    }
    
    /**
     * Failures are ignored here: no error message is set and the previous config stays.
     */
    fun loadSystemConfig() {
        viewModelScope.launch {
            userRepository.getSystemConfig()
                .onSuccess { config ->
                    _systemConfig.value = config
                }
        }
    }
    
    fun loadPromotionStatus() {
        viewModelScope.launch {
            userRepository.getPromotionStatus()
                .onSuccess { status ->
                    _promotionStatus.value = status
                }
                .onFailure { error ->
                    _errorMessage.value = error.message
                }
        }
    }
    
    /**
     * _isLoading is set inside the coroutine, so it only becomes true once the coroutine starts.
     */
    fun updateNickname(nickname: String) {
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null
            
            userRepository.updateNickname(nickname)
                .onSuccess {
                    // 更新本地状态
                    _userProfile.value = _userProfile.value?.copy(nickname = nickname)
                    // If no profile was loaded yet, the copy above leaves it null, but success is
                    // still reported.
                    _nicknameUpdateSuccess.value = true
                }
                .onFailure { error ->
                    _errorMessage.value = error.message ?: "昵称修改失败"
                }
            
            _isLoading.value = false
        }
    }
    
    fun submitWithdraw(
        context: Context,
        amount: Int,
        realName: String,
        walletType: WalletType,
        alipayQrUrl: String? = null
    ) {
        // Checked and set on the calling thread before launching, so a second tap made before the
        // coroutine starts is already rejected.
        if (_isSubmittingWithdraw.value || _isLoading.value || _isUploadingQr.value) return
        
        _isSubmittingWithdraw.value = true
        _isLoading.value = true
        
        viewModelScope.launch {
            try {
                _isLoading.value = true
                _errorMessage.value = null

                // The option is matched on the face amount and must be enabled. Without a loaded
                // config or a match, option is null and the submission still goes ahead with null
                // expected values.
                val option = _withdrawConfig.value?.withdrawOptions
                    ?.firstOrNull { it.amount == amount && it.enabled }
                // actualAmount falls back to amount. For example, amount 10 and actualAmount 9
                // give 9. With autoWithdrawLimit 20, authorization is requested only if it is
                // enabled and no coin request for 10 is pending.
                val payoutAmount = option?.let { it.actualAmount ?: it.amount }
                if (payoutAmount != null &&
                    payoutAmount <= (_withdrawConfig.value?.autoWithdrawLimit ?: 0) &&
                    _withdrawConfig.value?.wechatAuthorizationEnabled == true &&
                    !WithdrawalRequestStore.hasPending(context, "coin", amount)
                ) {
                    // An exception here skips the submission and is reported by the generic catch
                    // below.
                    transfers.ensureAuthorized(context, "coin")
                }

                userRepository.submitWithdraw(
                    amount = amount,
                    realName = realName,
                    walletType = walletType,
                    alipayQrUrl = alipayQrUrl,
                    expectedActualAmount = option?.let { it.actualAmount ?: it.amount },
                    expectedCoinCost = option?.requiredCoins
                )
                    .onSuccess { submission ->
                        withdrawMessage = transfers
                            .afterSubmission(submission.status, submission.message)
                        // withdrawMessage is assigned before this flag turns true, so a collector
                        // reacting to the flag reads the new text.
                        _withdrawSuccess.value = true
                        loadUserProfile()
                    }
                    .onFailure { error ->
                        _errorMessage.value = error.message ?: "提现申请失败"
                        // Reloads the options after a rejected request so the UI shows the
                        // server's current amounts and costs.
                        loadWithdrawConfig()
                    }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled coroutine is not shown as a withdraw
                // error.
                throw e
            } catch (e: Exception) {
                _errorMessage.value = wechatErrorMessage(e)
            } finally {
                // Runs on every exit path, so both guards are released even after an exception.
                _isLoading.value = false
                _isSubmittingWithdraw.value = false
            }
        }
    }

    /**
     * Only _isLoading guards this call. The method returns silently when no enabled option matches
     * the amount. Unlike submitWithdraw, actualAmount is passed as is, with no fallback to amount.
     */
    fun openMiniWithdraw(context: Context, amount: Int) {
        if (_isLoading.value) return
        val option = _withdrawConfig.value?.withdrawOptions
            ?.firstOrNull { it.enabled && it.amount == amount }
            ?: return
        _isLoading.value = true
        viewModelScope.launch {
            try {
                miniWithdraw.open(
                    context,
                    MiniWithdrawLaunchRequest(
                        type = "coin",
                        amount = amount,
                        expectedActualAmount = option.actualAmount,
                        expectedCoinCost = option.requiredCoins
                    )
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _errorMessage.value = wechatErrorMessage(e)
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * onDone receives the value returned by a successful upload. Any failure shows one fixed
     * message instead of the error's own text.
     */
    fun uploadAlipayQr(uri: Uri, onDone: (String) -> Unit) {
        if (_isUploadingQr.value || _isLoading.value) return
        _isUploadingQr.value = true
        viewModelScope.launch {
            try {
                userRepository.uploadAlipayQr(uri)
                    .onSuccess { onDone(it) }
                    .onFailure { _errorMessage.value = "收款码上传失败，请重试" }
            } finally {
                // Clears the flag even if the upload throws, so later uploads are not blocked.
                _isUploadingQr.value = false
            }
        }
    }

    fun authorizeWechat(context: Context) {
        if (_isLoading.value) return
        val profile = _userProfile.value
        // A null profile is not treated as bound, so binding can start before the profile has
        // loaded.
        if (profile?.wechatBound == true) return
        _isLoading.value = true
        _errorMessage.value = null
        viewModelScope.launch {
            try {
                wechatAccount.bind(context)
                // Reloads the profile so wechatBound reflects the new binding and later calls
                // return early.
                loadUserProfile()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _errorMessage.value = wechatErrorMessage(e)
            } finally {
                _isLoading.value = false
            }
        }
    }
    
    /**
     * Withdraw config and transactions are not refreshed here.
     */
    fun refreshProfile() {
        loadUserProfile()
        loadPromotionStatus()
    }
    
    fun clearError() {
        _errorMessage.value = null
    }
    
    /**
     * StateFlow drops a value equal to the current one, so without this reset a second success
     * would not emit again.
     */
    fun resetWithdrawSuccess() {
        _withdrawSuccess.value = false
    }
    
    /**
     * Same one-shot pattern as resetWithdrawSuccess, for nickname changes.
     */
    fun resetNicknameUpdateSuccess() {
        _nicknameUpdateSuccess.value = false
    }
    
    /**
     * Also called after a failed withdrawal to replace stale options.
     */
    fun loadWithdrawConfig() {
        viewModelScope.launch {
            userRepository.getWithdrawConfig()
                .onSuccess { config ->
                    _withdrawConfig.value = config
                }
                .onFailure { error ->
                    _errorMessage.value = error.message
                }
        }
    }

    /**
     * Shares _isLoading with the withdraw, mini withdraw, QR upload and binding calls, so those
     * are refused while transactions load.
     */
    fun loadTransactions() {
        viewModelScope.launch {
            _isLoading.value = true
            
            userRepository.getTransactions()
                .onSuccess { transactions ->
                    _transactions.value = transactions
                }
                .onFailure { error ->
                    _errorMessage.value = error.message ?: "获取收支记录失败"
                }
            
            _isLoading.value = false
        }
    }
}
