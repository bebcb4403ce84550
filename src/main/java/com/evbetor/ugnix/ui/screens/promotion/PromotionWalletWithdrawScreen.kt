/*
 * Drives the promotion-wallet withdrawal screen: it collects the PromotionWalletViewModel state
 * flows, renders them through PromotionWalletContent and, when needed, a confirmation dialog.
 * While on screen it recolors the system bars and restores them on dispose, and every resume
 * reloads wallet info. A withdraw tap goes to the mini-withdraw flow, to the dialog, or straight
 * to viewModel.withdraw. The dialog can ask for a QR image, whose uploaded URL flows back from the
 * view model into saved local state. Each withdraw result is shown as a toast and then cleared on
 * the view model.
 */
package com.evbetor.ugnix.ui.screens.promotion

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.compose.runtime.collectAsState
import com.evbetor.ugnix.ui.components.PauseAdsForAction
import com.evbetor.ugnix.ui.components.WithdrawalConfirmationDialog

@Composable
fun PromotionWalletWithdrawScreen(
    onBack: () -> Unit,
    onNavigateToTransactions: () -> Unit,
    viewModel: PromotionWalletViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val activity = context as? Activity
    // Captures the current bar colors and light-appearance flags before overriding them, so
    // onDispose can put them back. When the context is not an Activity, every value is null and
    // nothing changes.
    DisposableEffect(activity) {
        val window = activity?.window
        val insetsController = window?.let { WindowCompat.getInsetsController(it, it.decorView) }
        val originalStatusColor = window?.statusBarColor
        val originalNavColor = window?.navigationBarColor
        val originalLightStatusBars = insetsController?.isAppearanceLightStatusBars
        val originalLightNavigationBars = insetsController?.isAppearanceLightNavigationBars

        window?.statusBarColor = walletBackground.toArgb()
        window?.navigationBarColor = Color.White.toArgb()
        insetsController?.isAppearanceLightStatusBars = true
        insetsController?.isAppearanceLightNavigationBars = true

        onDispose {
            // Each restore is guarded separately because any original value is null when there was
            // no window or insets controller.
            if (window != null && originalStatusColor != null) {
                window.statusBarColor = originalStatusColor
            }
            if (window != null && originalNavColor != null) {
                window.navigationBarColor = originalNavColor
            }
            if (insetsController != null && originalLightStatusBars != null) {
                insetsController.isAppearanceLightStatusBars = originalLightStatusBars
            }
            if (insetsController != null && originalLightNavigationBars != null) {
                insetsController.isAppearanceLightNavigationBars = originalLightNavigationBars
            }
        }
    }

    val walletInfo by viewModel.walletInfo.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isSubmitting by viewModel.isSubmitting.collectAsState()
    // PauseAdsForAction is in composition only while a submit is in flight and leaves it as soon
    // as isSubmitting turns false.
    if (isSubmitting) {
        PauseAdsForAction()
    }
    val withdrawResult by viewModel.withdrawResult.collectAsState()
    val loadError by viewModel.loadError.collectAsState()
    val uploadedQrUrl by viewModel.uploadedQrUrl.collectAsState()
    val isUploadingQr by viewModel.isUploadingQr.collectAsState()

    // rememberSaveable keeps the choice, the dialog flag and the QR URL across configuration
    // changes. A selectedAmount of 0 means no amount is chosen.
    var selectedAmount by rememberSaveable { mutableStateOf(0) }
    var showWithdrawDialog by rememberSaveable { mutableStateOf(false) }
    var alipayQrUrl by rememberSaveable { mutableStateOf("") }

    // Load errors are toasted only while the dialog is open, since otherwise
    // PromotionWalletContent receives loadError itself. The effect is keyed on the value, so an
    // identical message repeated in a row is not toasted again.
    LaunchedEffect(loadError) {
        if (showWithdrawDialog) {
            loadError?.takeIf { it.isNotBlank() }?.let {
                Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            }
        }
    }
    // Only a non-blank uploaded URL overwrites the local one. A null or blank value keeps the
    // previous URL.
    LaunchedEffect(uploadedQrUrl) {
        if (!uploadedQrUrl.isNullOrBlank()) {
            alipayQrUrl = uploadedQrUrl.orEmpty()
        }
    }

    // A cancelled pick delivers a null uri, so no upload starts.
    val qrPicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            viewModel.uploadAlipayQr(uri)
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer reloads on every ON_RESUME, including the first resume after it is added.
    // Removing it on dispose stops reloads once the screen leaves composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.loadWalletInfo()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // After each reload, a chosen amount that no longer matches an enabled option is cleared and
    // the dialog is closed. For example, if 50 was selected and the 50 option is now disabled,
    // selectedAmount returns to 0.
    LaunchedEffect(walletInfo) {
        walletInfo?.let { info ->
            if (selectedAmount > 0) {
                val stillValid = info.withdrawOptions.any {
                    it.enabled && it.displayAmount == selectedAmount
                }
                if (!stillValid) {
                    selectedAmount = 0
                    showWithdrawDialog = false
                    Toast.makeText(context, "原提现金额已停用，请重新选择", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // On success the selection and QR state are reset before navigating away. clearWithdrawResult
    // runs after either branch, so the next result, even an equal one, changes the key and is
    // handled again.
    LaunchedEffect(withdrawResult) {
        withdrawResult?.let { result ->
            result.onSuccess { message ->
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                showWithdrawDialog = false
                selectedAmount = 0
                alipayQrUrl = ""
                viewModel.clearUploadedQr()
                onNavigateToTransactions()
            }.onFailure { error ->
                Toast.makeText(context, error.message ?: "提现失败", Toast.LENGTH_SHORT).show()
            }
            viewModel.clearWithdrawResult()
        }
    }

    // If no enabled option matches, actualAmount falls back to selectedAmount. With walletInfo
    // missing, the limit becomes Int.MAX_VALUE, so a QR is never required. For example,
    // actualAmount 200 with autoWithdrawLimit 100 requires a QR.
    val selectedOption = walletInfo?.withdrawOptions?.firstOrNull {
        it.enabled && it.displayAmount == selectedAmount
    }
    val actualAmount = selectedOption?.actualAmount ?: selectedAmount
    val requireAlipayQr = actualAmount > (walletInfo?.autoWithdrawLimit ?: Int.MAX_VALUE)
    val wechatBound = walletInfo?.wechatBound ?: false

    PromotionWalletContent(
        walletInfo = walletInfo,
        isLoading = isLoading || isSubmitting,
        loadError = loadError,
        selectedAmount = selectedAmount,
        onAmountSelect = { selectedAmount = it },
        onNavigateBack = onBack,
        onNavigateToTransactions = onNavigateToTransactions,
        onReload = viewModel::loadWalletInfo,
        onWithdraw = {
            val option = walletInfo?.withdrawOptions?.firstOrNull {
                it.enabled && it.displayAmount == selectedAmount
            }
            val needDialog = option != null && option.actualAmount > (walletInfo?.autoWithdrawLimit ?: Int.MAX_VALUE)
            val miniWithdraw = walletInfo?.miniWithdraw
            when {
                // Branch order matters: an enabled mini withdraw wins even when the dialog would
                // be needed. needDialog also needs a matching option, unlike requireAlipayQr,
                // which uses the selectedAmount fallback.
                miniWithdraw?.enabled == true -> viewModel.openMiniWithdraw(context, selectedAmount)
                needDialog -> showWithdrawDialog = true
                walletInfo?.wechatBound == true -> viewModel.withdraw(context, selectedAmount)
                else -> Toast.makeText(context, "请先绑定微信后再提现", Toast.LENGTH_SHORT).show()
            }
        }
    )

    if (showWithdrawDialog) {
        // canSubmit needs no load in progress, a matching enabled option, canWithdraw true, and
        // selectedAmount no larger than the balance, which counts as 0 while walletInfo is null.
        WithdrawConfirmDialog(
            amount = selectedAmount,
            actualAmount = actualAmount,
            wechatBound = wechatBound,
            wechatNickname = walletInfo?.wechatNickname,
            requireAlipayQr = requireAlipayQr,
            alipayQrUrl = alipayQrUrl,
            onPickAlipayQr = { qrPicker.launch("image/*") },
            isUploadingQr = isUploadingQr,
            onConfirm = {
                if (!wechatBound && !requireAlipayQr) {
                    // An account with wechatBound false may still submit when a QR is required. A
                    // blank QR URL is sent as null.
                    Toast.makeText(context, "请先绑定微信后再提现", Toast.LENGTH_SHORT).show()
                } else {
                    viewModel.withdraw(context, selectedAmount, alipayQrUrl.takeIf { it.isNotBlank() })
                }
            },
            onDismiss = {
                showWithdrawDialog = false
            },
            isSubmitting = isSubmitting,
            canSubmit = !isLoading && selectedOption != null && walletInfo?.canWithdraw == true &&
                selectedAmount <= (walletInfo?.balance ?: 0)
        )
    }

}

/**
 * Passes every argument straight to WithdrawalConfirmationDialog and fixes only the wallet name
 * shown in it.
 */
@Composable
fun WithdrawConfirmDialog(
    amount: Int,
    actualAmount: Int,
    wechatBound: Boolean,
    wechatNickname: String?,
    requireAlipayQr: Boolean,
    alipayQrUrl: String,
    onPickAlipayQr: () -> Unit,
    isUploadingQr: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    isSubmitting: Boolean = false,
    canSubmit: Boolean = true
) {
    WithdrawalConfirmationDialog(
        walletName = "推广钱包",
        amount = amount,
        actualAmount = actualAmount,
        wechatBound = wechatBound,
        wechatNickname = wechatNickname,
        requireAlipayQr = requireAlipayQr,
        alipayQrUrl = alipayQrUrl,
        isUploadingQr = isUploadingQr,
        isSubmitting = isSubmitting,
        canSubmit = canSubmit,
        onPickAlipayQr = onPickAlipayQr,
        onConfirm = onConfirm,
        onDismiss = onDismiss
    )
}
