/*
 * Runs the coin withdrawal page over ProfileViewModel state collected with the lifecycle, plus
 * three pieces of local state: selected amount, confirm flag and QR URL. Each composition works
 * out the selected option, payout amount, QR requirement, mini-program flag, binding and coin
 * balance from that state. These values feed three consumers: the submit click object, the list
 * content object and the confirmation dialog. Two effects turn the view model's error and success
 * signals into toasts, then reset those signals. On success, the dialog is also closed and the
 * uploaded QR is cleared.
 */
package com.evbetor.ugnix.ui.screens.profile

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.evbetor.ugnix.data.model.WalletType
import com.evbetor.ugnix.data.model.coinBalanceInYuan
import com.evbetor.ugnix.ui.components.PauseAdsForAction
import com.evbetor.ugnix.ui.components.TreasureStyle
import com.evbetor.ugnix.ui.components.WithdrawalConfirmationDialog

/**
 * Coin withdrawal (route withdraw) over the profile's view model, which the profile tab shares:
 * amount, payout method and notice in a list, the withdraw button below. Within the automatic
 * transfer limit the money goes to the bound WeChat wallet (authorized in WeChat first where the
 * server asks for it); above it an Alipay receipt QR is uploaded in a confirmation dialog; with the
 * mini program on, the button opens it instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WithdrawScreen(
    navController: NavController,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val userProfile = viewModel.userProfile.collectAsStateWithLifecycle()
    val withdrawConfig = viewModel.withdrawConfig.collectAsStateWithLifecycle()
    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
    val isSubmitting by viewModel.isSubmittingWithdraw.collectAsStateWithLifecycle()
    val isUploadingQr by viewModel.isUploadingQr.collectAsStateWithLifecycle()
    val errorMessage by viewModel.errorMessage.collectAsStateWithLifecycle()
    val withdrawSuccess by viewModel.withdrawSuccess.collectAsStateWithLifecycle()
    // Plain remember keeps this state across recompositions but not across activity recreation;
    // the holder is an int state, read through intValue below.
    val selectedAmount = remember(calculation = SelectedAmountStateFactory)
    val showConfirm = remember(calculation = ShowConfirmStateFactory)
    // Holds the URL returned by the QR upload; it stays null until an upload reports back and is
    // cleared after a successful withdrawal.
    val alipayQrUrl = remember(calculation = AlipayQrUrlStateFactory)
    // GetContent returns null when the user backs out of the picker, and then nothing is uploaded;
    // the handler is given the URL state so the upload result can be stored there.
    val qrPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel.uploadAlipayQr(it, QrPickerResultHandler(alipayQrUrl)) }
    }
    // Composed only while a submission is in flight.
    if (isSubmitting) PauseAdsForAction()
    // Keyed on the message; clearError sets it back, so a later identical error is a new key
    // change and is shown again.
    LaunchedEffect(errorMessage) {
        errorMessage?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.clearError()
        }
    }
    // Success is acted on only when true; resetting it afterwards lets the next success re-trigger
    // this effect.
    LaunchedEffect(withdrawSuccess) {
        if (withdrawSuccess) {
            Toast.makeText(context, viewModel.withdrawMessage, Toast.LENGTH_SHORT).show()
            showConfirm.value = false
            alipayQrUrl.value = null
            viewModel.resetWithdrawSuccess()
        }
    }

    val config = withdrawConfig.value
    val withdrawOptions = config?.withdrawOptions.orEmpty()
    // The option is found by amount; if the selected amount is not in the list, for example before
    // options load, selectedOption is null. The payout amount is then null, no QR is required and
    // the dialog cannot show.
    val selectedOption = withdrawOptions.firstOrNull { it.amount == selectedAmount.intValue }
    // Worked case: actualAmount 950 with autoWithdrawLimit 1000 needs no QR, and 1200 does; with
    // no config the limit is Int.MAX_VALUE, so no QR is ever required.
    val payoutAmount = selectedOption?.let { it.actualAmount ?: it.amount }
    // Above the automatic transfer limit a payout is reviewed by hand and paid to an Alipay QR.
    val requiresQr = payoutAmount != null && payoutAmount > (config?.autoWithdrawLimit ?: Int.MAX_VALUE)
    // Only an explicit true from the config turns the mini program on; a null config or null
    // miniWithdraw leaves it off.
    val useMiniWithdraw = config?.miniWithdraw?.enabled == true
    val isWechatBound = userProfile.value?.wechatBound == true
    val coinBalance = userProfile.value?.coinWallet ?: 0
    // The rate is 0 while the config is missing, and that 0 is what goes to coinBalanceInYuan and
    // to the balance section.
    val exchangeRate = config?.coinRate ?: 0
    // Widened to Long for the comparison with the coin balance; null when no option is selected or
    // its cost is unknown, which keeps canSubmit false.
    val requiredCoins = selectedOption?.requiredCoins?.toLong()

    // The submit button is disabled while loading or submitting, and its label object is told when
    // either is true.
    Scaffold(
        topBar = {
            TopAppBar(
                title = `ComposableSingletons$WithdrawScreenKt`.`lambda-1`,
                navigationIcon = { WithdrawBackButton(navController)() },
                actions = { with(WithdrawRecordsAction(navController)) { Content() } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = TreasureStyle.background),
            )
        },
        bottomBar = {
            Button(
                onClick = WithdrawSubmitClick(
                    selectedOption, context, isWechatBound, requiresQr, requiredCoins, coinBalance,
                    useMiniWithdraw, viewModel, selectedAmount, showConfirm,
                ),
                enabled = !isLoading && !isSubmitting,
                modifier = Modifier.fillMaxWidth().padding(16.dp).height(50.dp).testTag("withdraw-submit"),
                shape = RoundedCornerShape(25.dp),
                colors = ButtonDefaults.buttonColors(containerColor = TreasureStyle.green, contentColor = Color.White),
                content = { WithdrawActionBarLabel(isLoading || isSubmitting, useMiniWithdraw)(this) },
            )
        },
        containerColor = TreasureStyle.background,
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            content = WithdrawListContent(
                requiresQr, useMiniWithdraw, coinBalance, exchangeRate, coinBalanceInYuan(coinBalance, exchangeRate),
                withdrawOptions, selectedAmount, selectedOption, isWechatBound, isLoading, userProfile, viewModel,
                context, config?.noticeText.orEmpty(), withdrawConfig,
            ),
        )
    }

    // All three conditions must hold: if a config refresh drops the selected option, the dialog
    // disappears even though showConfirm stays true.
    if (showConfirm.value && selectedOption != null && payoutAmount != null) {
        // canSubmit worked case: a cost of 3000 coins against a balance of 2500 gives false.
        // Confirm submits the option's amount from the coin wallet with the current QR URL, which
        // is null when no QR was uploaded.
        WithdrawalConfirmationDialog(
            walletName = "金币钱包",
            amount = selectedOption.amount,
            actualAmount = payoutAmount,
            coinCost = requiredCoins,
            wechatBound = isWechatBound,
            wechatNickname = userProfile.value?.wechatName,
            requireAlipayQr = requiresQr,
            alipayQrUrl = alipayQrUrl.value,
            isUploadingQr = isUploadingQr,
            isSubmitting = isSubmitting,
            canSubmit = !isLoading && requiredCoins != null && requiredCoins <= coinBalance,
            onPickAlipayQr = { qrPicker.launch("image/*") },
            onConfirm = {
                viewModel.submitWithdraw(context, selectedOption.amount, "", WalletType.COIN, alipayQrUrl.value)
            },
            onDismiss = { showConfirm.value = false },
        )
    }
}
