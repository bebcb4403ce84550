package com.evbetor.ugnix.ui.screens.withdraw

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evbetor.ugnix.data.model.coinBalanceInYuan
import com.evbetor.ugnix.ui.components.TreasureStyle
import com.evbetor.ugnix.ui.components.withdrawalMoney
import com.evbetor.ugnix.ui.theme.TextSecondary
import com.evbetor.ugnix.ui.theme.UgnixTypography

/**
 * Coin withdrawal over [WithdrawViewModel]: the balance, today's withdrawal count, the amounts the
 * server offers (a second tap on the chosen one clears it) and the submit button. The outcome shows
 * once as a toast; a success reloads the balance.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WithdrawScreen(
    onNavigateBack: () -> Unit = {},
    onNavigateToTransactions: () -> Unit = {},
    viewModel: WithdrawViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val userProfile = viewModel.userProfile.collectAsStateWithLifecycle()
    val withdrawConfig by viewModel.withdrawConfig.collectAsStateWithLifecycle()
    val withdrawStats by viewModel.withdrawStats.collectAsStateWithLifecycle()
    val isSubmitting = viewModel.isSubmitting.collectAsStateWithLifecycle()
    val successMessage by viewModel.successMessage.collectAsStateWithLifecycle()
    val errorMessage by viewModel.errorMessage.collectAsStateWithLifecycle()
    val selectedAmount = remember { mutableStateOf<Int?>(null) }
    LaunchedEffect(successMessage, errorMessage) {
        (errorMessage ?: successMessage)?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.resetMessages()
        }
    }
    val coins = userProfile.value?.coinWallet ?: 0
    val coinRate = withdrawConfig?.coinRate ?: 0
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("金币提现") },
                navigationIcon = { WithdrawBackButton(onNavigateBack) },
                actions = { WithdrawTransactionsButton(onNavigateToTransactions) },
            )
        },
        containerColor = TreasureStyle.background,
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("金币余额 $coins", style = UgnixTypography.titleLarge, color = TreasureStyle.ink)
            coinBalanceInYuan(coins, coinRate)?.let {
                Text("约 ¥${"%.2f".format(it)}", style = UgnixTypography.bodyMedium, color = TextSecondary)
            }
            withdrawStats?.let { stats ->
                Text(
                    stats.reason ?: "今日已提现 ${stats.todayWithdrawCount}/${stats.maxDailyWithdrawCount} 次",
                    style = UgnixTypography.bodySmall,
                    color = if (stats.canWithdraw) TextSecondary else TreasureStyle.Debit,
                )
            }
            withdrawConfig?.withdrawOptions.orEmpty().filter { it.enabled }.forEach { option ->
                val selected = selectedAmount.value == option.amount
                Surface(
                    shape = RoundedCornerShape(12.dp),
                    color = if (selected) TreasureStyle.gold else Color.White,
                    border = BorderStroke(1.dp, if (selected) TreasureStyle.green else TreasureStyle.border),
                    modifier = Modifier.fillMaxWidth().clickable(
                        onClick = WithdrawAmountSelectAction(SelectedAmountUpdater(selectedAmount), selectedAmount.value, option),
                    ),
                ) {
                    Row(Modifier.padding(14.dp)) {
                        Text("¥${withdrawalMoney(option.amount)}", Modifier.weight(1f), fontWeight = FontWeight.SemiBold, color = TreasureStyle.ink)
                        Text("需要${option.requiredCoins ?: 0}金币", style = UgnixTypography.bodySmall, color = TextSecondary)
                    }
                }
            }
            withdrawConfig?.noticeText?.takeIf { it.isNotBlank() }?.let {
                Text(it, style = UgnixTypography.bodySmall, color = TextSecondary)
            }
            Button(
                onClick = WithdrawSubmitAction(selectedAmount, userProfile, viewModel),
                enabled = selectedAmount.value != null && !isSubmitting.value && withdrawStats?.canWithdraw != false,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.buttonColors(containerColor = TreasureStyle.green, contentColor = Color.White),
            ) {
                WithdrawSubmitContent(isSubmitting)
            }
        }
    }
}
