/*
 * Shows the user's transaction history in two tabs, earnings and withdrawals, drawn from the view
 * model's transactions flow. The selected tab is a local index; index 0 shows the earnings list
 * and any other index the withdrawals list. Each tab shows a centred placeholder when its list is
 * empty and otherwise a LazyColumn of rows. EarningRecordItem and WithdrawRecordItem turn a record
 * into four strings and an amount colour for the shared RecordRow layout.
 */
package com.evbetor.ugnix.ui.screens.transaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evbetor.ugnix.data.model.EarningRecord
import com.evbetor.ugnix.data.model.WithdrawRecord
import com.evbetor.ugnix.data.model.WithdrawStatus
import com.evbetor.ugnix.ui.components.TreasureStyle
import com.evbetor.ugnix.ui.components.withdrawalMoney
import com.evbetor.ugnix.ui.theme.TextSecondary
import com.evbetor.ugnix.ui.theme.UgnixTypography
import com.evbetor.ugnix.util.ChinaTime
import com.evbetor.ugnix.util.transactionTypeLabel

/**
 * 交易记录 (route transaction): the coin earnings and the withdrawals of the ledger summary, one
 * tab each; the chosen tab's title is bold.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransactionScreen(
    onBack: () -> Unit,
    viewModel: TransactionViewModel = hiltViewModel(),
) {
    // Until the first load returns, this holds the view model's default TransactionResponse.
    val transactions by viewModel.transactions.collectAsStateWithLifecycle()
    val errorMessage by viewModel.errorMessage.collectAsStateWithLifecycle()
    // Held with remember, so the choice survives recomposition but not a new composition of this
    // screen.
    var selectedTab by remember { mutableStateOf(0) }
    // Title order must match the indices tested in the when below: 0 for earnings, 1 for
    // withdrawals.
    val tabs = listOf("收益记录", "提现记录")
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("交易记录") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
                },
            )
        },
        containerColor = TreasureStyle.background,
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            TabRow(selectedTabIndex = selectedTab, containerColor = Color.White, contentColor = TreasureStyle.green) {
                // Each tab writes its own index into selectedTab, and the bold title and the
                // TabRow indicator both follow that value.
                tabs.forEachIndexed { index, title ->
                    Tab(
                        selected = selectedTab == index,
                        onClick = { selectedTab = index },
                        text = { Text(title, fontWeight = if (selectedTab == index) FontWeight.Bold else FontWeight.Normal) },
                    )
                }
            }
            // The message sits between the tabs and the list, so whatever data was loaded earlier
            // stays visible under it.
            errorMessage?.let {
                Text(it, Modifier.padding(16.dp), style = UgnixTypography.bodySmall, color = TreasureStyle.Debit)
            }
            // Any index other than 0 falls to withdrawals, so a third title added to tabs would
            // also show the withdrawals list.
            when (selectedTab) {
                0 -> EarningListTab(transactions.earnings)
                else -> WithdrawListTab(transactions.withdrawals)
            }
        }
    }
}

@Composable
private fun EarningListTab(earnings: List<EarningRecord>) {
    // An empty list shows only the placeholder and returns early, so no LazyColumn is composed.
    if (earnings.isEmpty()) {
        EmptyTab("暂无收益记录")
        return
    }
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // No key is given, so rows are identified by their position within the list.
        items(earnings) { earning -> EarningRecordItem(earning) }
    }
}

@Composable
private fun WithdrawListTab(withdrawals: List<WithdrawRecord>) {
    if (withdrawals.isEmpty()) {
        EmptyTab("暂无提现记录")
        return
    }
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        items(withdrawals) { withdraw -> WithdrawRecordItem(withdraw) }
    }
}

@Composable
private fun EmptyTab(message: String) {
    // fillMaxSize centres the message in the space left below the tab row.
    Box(Modifier.fillMaxSize(), Alignment.Center) {
        Text(message, style = UgnixTypography.bodyMedium, color = TextSecondary)
    }
}

/** One coin earning: what it was for, when, and the coins it brought. */
@Composable
fun EarningRecordItem(earning: EarningRecord) {
    // A blank description, empty or only whitespace, falls back to the type label, so such a row
    // shows that label as both title and status. An amount of 50 reads "+50 金币".
    RecordRow(
        title = earning.description.ifBlank { transactionTypeLabel(earning.type) },
        time = ChinaTime.format(earning.createdAt, "yyyy-MM-dd HH:mm"),
        amount = "+${earning.amount} 金币",
        status = transactionTypeLabel(earning.type),
        amountColor = Color(0xFF168061),
    )
}

/** One withdrawal: the amount in yuan, when it was asked for, and where it stands. */
@Composable
fun WithdrawRecordItem(withdraw: WithdrawRecord) {
    // Unlike earnings, createdAt goes through toString before formatting. The amount passes
    // through withdrawalMoney behind "-¥", and a FAILED withdrawal gets the secondary text colour
    // instead of the debit colour.
    RecordRow(
        title = "${withdraw.walletType.getDisplayName()}提现",
        time = ChinaTime.format(withdraw.createdAt.toString(), "yyyy-MM-dd HH:mm"),
        amount = "-¥${withdrawalMoney(withdraw.amount)}",
        status = withdraw.status.displayName,
        amountColor = if (withdraw.status == WithdrawStatus.FAILED) TextSecondary else TreasureStyle.Debit,
    )
}

/**
 * Shared two-column card: the left column takes all spare width for title and time, and the right
 * column right-aligns amount and status against the card's edge.
 */
@Composable
private fun RecordRow(title: String, time: String, amount: String, status: String, amountColor: Color) {
    Surface(shape = RoundedCornerShape(14.dp), color = Color.White, border = BorderStroke(1.dp, TreasureStyle.border)) {
        Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(title, style = UgnixTypography.bodyMedium, fontWeight = FontWeight.SemiBold, color = TreasureStyle.ink)
                Text(time, Modifier.padding(top = 4.dp), style = UgnixTypography.bodySmall, color = TextSecondary)
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(amount, style = UgnixTypography.bodyMedium, fontWeight = FontWeight.Bold, color = amountColor)
                Text(status, Modifier.padding(top = 4.dp), style = UgnixTypography.bodySmall, color = TextSecondary)
            }
        }
    }
}
