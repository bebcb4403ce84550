/*
 * Shows a wallet ledger with three tabs: coin-wallet entries, promotion-wallet entries and
 * withdrawal records. UnifiedTransactionsScreen collects the view model's flows, loads on first
 * composition, refreshes on every resume and turns receipt messages into snackbars, then hands
 * plain values and callbacks to UnifiedTransactionsContent. The content keeps no state of its own.
 * It filters the one transaction list by source for the chosen tab and by the sign of
 * transactionDelta for the chip row, then picks a spinner, an error row, an empty state or a paged
 * list. Rows are drawn by TransactionItem or WithdrawalItem, whose amounts go through
 * LedgerAmountText, which shrinks its font until the text fits.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evbetor.ugnix.data.model.UnifiedTransaction
import com.evbetor.ugnix.data.model.WalletWithdrawal
import com.evbetor.ugnix.ui.components.PauseAdsForAction
import com.evbetor.ugnix.ui.components.TreasureArt
import com.evbetor.ugnix.ui.components.TreasureArtIcon
import com.evbetor.ugnix.ui.components.TreasureStyle
import com.evbetor.ugnix.util.ChinaTime
import com.evbetor.ugnix.util.transactionRemarkLabel
import com.evbetor.ugnix.util.transactionTypeLabel
import java.text.NumberFormat
import java.util.Locale

/**
 * Ledger palette: the first four colours reuse TreasureStyle so the screen follows the shared
 * theme, the rest are used only in this screen.
 */
private val LedgerBackground = TreasureStyle.background

private val LedgerInk = TreasureStyle.ink

private val LedgerMuted = TreasureStyle.muted

private val LedgerGreen = TreasureStyle.green

/**
 * Used for positive deltas and successful withdrawals.
 */
private val LedgerCredit = Color(0xFF168061)

/**
 * Used for negative deltas, failed or rejected withdrawals and the error banner icon.
 */
private val LedgerDebit = Color(0xFFB85547)

/**
 * Outline colour for both transaction and withdrawal cards.
 */
private val LedgerBorder = Color(0xFFDDE8E1)

/**
 * Stateful entry point: owns tab and chip selection through rememberSaveable, so both survive
 * configuration changes, and wires view-model flows and actions into the stateless content.
 */
@Composable
fun UnifiedTransactionsScreen(
    onBack: () -> Unit,
    initialTab: Int = 0,
    viewModel: UnifiedTransactionsViewModel = hiltViewModel(),
) {
    // initialTab is clamped into 0..2, so 5 opens the withdrawal tab and -1 opens the coin tab.
    var selectedTab by rememberSaveable { mutableIntStateOf(initialTab.coerceIn(0, 2)) }
    // 0 means all, 1 income (delta > 0), 2 expense (delta < 0); one value serves both ledger tabs,
    // so switching tabs keeps the chosen chip.
    var flowFilter by rememberSaveable { mutableIntStateOf(0) }
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so values
    // can lag while the screen is in the background until it returns.
    val transactions by viewModel.transactions.collectAsStateWithLifecycle()
    val withdrawals by viewModel.withdrawals.collectAsStateWithLifecycle()
    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
    val errorMessage by viewModel.errorMessage.collectAsStateWithLifecycle()
    val hasMore by viewModel.hasMore.collectAsStateWithLifecycle()
    val confirming by viewModel.confirming.collectAsStateWithLifecycle()
    val receiptMessage by viewModel.receiptMessage.collectAsStateWithLifecycle()
    // Read here so confirmReceipt receives a Context together with the withdrawal id.
    val context = LocalContext.current
    val snackbar = remember { SnackbarHostState() }
    // confirming holds the in-flight receipt confirmation; PauseAdsForAction stays in the
    // composition only while it is non-null and leaves when it clears.
    if (confirming != null) {
        PauseAdsForAction()
    }
    // Keyed on the message: showSnackbar suspends until the snackbar is dismissed or times out,
    // and only then is the message cleared. If a new message arrives first, the effect is
    // cancelled and restarted with it, and the clear for the old one is skipped.
    LaunchedEffect(receiptMessage) {
        receiptMessage?.let {
            snackbar.showSnackbar(it)
            viewModel.clearReceiptMessage()
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Refreshes whenever the screen returns to the foreground; onDispose removes the observer so a
    // left screen stops calling refresh. An observer added while the owner is already resumed is
    // brought up to the current state and gets ON_RESUME at once, so on first entry this refresh
    // can run alongside loadTransactions below.
    DisposableEffect(lifecycleOwner) {
        val observer =
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    viewModel.refresh()
                }
            }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Unit as the key means this runs once per entry into the composition; tab or chip changes
    // never re-run it.
    LaunchedEffect(Unit) { viewModel.loadTransactions() }
    // confirming is reduced to a boolean here, so the content only knows that some confirmation is
    // running, not which withdrawal it concerns.
    UnifiedTransactionsContent(
        transactions = transactions,
        withdrawals = withdrawals,
        isLoading = isLoading,
        errorMessage = errorMessage,
        hasMore = hasMore,
        confirming = confirming != null,
        selectedTab = selectedTab,
        flowFilter = flowFilter,
        onTabChange = { selectedTab = it },
        onFlowFilterChange = { flowFilter = it },
        onNavigateBack = onBack,
        onRefresh = viewModel::refresh,
        onLoadMore = viewModel::loadMore,
        onConfirmReceipt = { viewModel.confirmReceipt(context, it) },
        snackbar = snackbar,
    )
}

/**
 * Stateless rendering of the ledger: every value comes in as a parameter and every change goes out
 * through a callback, so it can be driven with fixed lists. selectedTab must be 0, 1 or 2 to match
 * a tab, and a local snackbar state is created when none is passed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UnifiedTransactionsContent(
    transactions: List<UnifiedTransaction>,
    withdrawals: List<WalletWithdrawal>,
    isLoading: Boolean,
    errorMessage: String?,
    hasMore: Boolean,
    confirming: Boolean,
    selectedTab: Int,
    flowFilter: Int,
    onTabChange: (Int) -> Unit,
    onFlowFilterChange: (Int) -> Unit,
    onNavigateBack: () -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onConfirmReceipt: (String) -> Unit,
    snackbar: SnackbarHostState = remember { SnackbarHostState() },
) {
    // Tab 0 reads coin_wallet rows and tab 1 promotion_wallet rows; tab 2 draws from withdrawals
    // instead of filtered.
    val isWithdrawal = selectedTab == 2
    val sourceName = if (selectedTab == 0) "coin_wallet" else "promotion_wallet"
    // Recomputed on every recomposition over the full list. A zero delta passes only the all chip:
    // deltas +300, -120 and 0 give three rows for filter 0, one for filter 1 and one for filter 2.
    val filtered =
        transactions
            .filter { it.source == sourceName }
            .let { source ->
                when (flowFilter) {
                    1 -> source.filter { transactionDelta(it) > 0 }
                    2 -> source.filter { transactionDelta(it) < 0 }
                    else -> source
                }
            }
    // Looks only at what the current tab would show, so a coin list with no expense rows counts as
    // empty while the expense chip is selected.
    val hasItems = if (isWithdrawal) withdrawals.isNotEmpty() else filtered.isNotEmpty()
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("收支明细") },
                navigationIcon = {
                    IconButton(
                        onClick = onNavigateBack,
                        modifier = Modifier.size(48.dp),
                    ) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
                    }
                },
                actions = {
                    IconButton(
                        onClick = onRefresh,
                        modifier = Modifier.size(48.dp),
                        enabled = !isLoading,
                    ) {
                        Icon(Icons.Default.Refresh, "刷新")
                    }
                },
                colors =
                    TopAppBarDefaults.centerAlignedTopAppBarColors(
                        containerColor = LedgerBackground,
                        navigationIconContentColor = LedgerInk,
                        titleContentColor = LedgerInk,
                        actionIconContentColor = LedgerGreen,
                    ),
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        containerColor = LedgerBackground,
    ) { innerPadding ->
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
        ) {
            // Tabs have no indicator or divider; selection is marked only through the tab's own
            // content colouring.
            TabRow(
                selectedTabIndex = selectedTab,
                modifier =
                    Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .clip(RoundedCornerShape(20.dp)),
                containerColor = Color.White,
                contentColor = LedgerGreen,
                indicator = {},
                divider = {},
            ) {
                // The order here fixes the meaning of selectedTab: index 0 coins, 1 balance, 2
                // withdrawals.
                listOf("金币明细", "余额明细", "提现记录").forEachIndexed { index, title ->
                    Tab(
                        selected = selectedTab == index,
                        onClick = { onTabChange(index) },
                        modifier = Modifier.height(48.dp),
                    ) {
                        Text(title, Modifier.padding(vertical = 8.dp), fontSize = 13.sp)
                    }
                }
            }
            // Income and expense chips apply only to the ledger tabs; withdrawals are always
            // listed unfiltered.
            if (!isWithdrawal) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Chip index equals the flowFilter value, and the selected chip also switches
                    // its border colour.
                    listOf("全部", "收入", "支出").forEachIndexed { index, title ->
                        FilterChip(
                            selected = flowFilter == index,
                            onClick = { onFlowFilterChange(index) },
                            label = { Text(title) },
                            shape = RoundedCornerShape(20.dp),
                            colors =
                                FilterChipDefaults.filterChipColors(
                                    containerColor = Color.White,
                                    labelColor = LedgerMuted,
                                    selectedContainerColor = Color(0xFFFFEDBD),
                                    selectedLabelColor = LedgerGreen,
                                ),
                            border =
                                BorderStroke(
                                    1.dp,
                                    if (flowFilter == index) Color(0xFFF0D58D) else TreasureStyle.border,
                                ),
                        )
                    }
                }
            }

            // The full-screen spinner appears only for a load into an empty tab with no error;
            // once rows exist, loading shows as the footer bar inside the list, so existing rows
            // stay visible.
            if (isLoading && !hasItems && errorMessage == null) {
                Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator(color = LedgerGreen) }
            } else {
                // Keyed so the list state resets when the tab or filter changes
                key(selectedTab, flowFilter) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize().testTag("unified-transactions-list"),
                        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 28.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The error row appears only when the tab has nothing to show, and with
                        // rows present the error is not drawn in the list. Because the empty state
                        // below requires no error, the error case goes on to the empty item lists
                        // and the load-more footer.
                        if (errorMessage != null && !hasItems) {
                            item { LedgerError(onRetry = onRefresh) }
                        }
                        if (!hasItems && errorMessage == null) {
                            item {
                                LedgerEmptyState(if (isWithdrawal) "还没有提现记录" else "暂无相关明细")
                            }
                            // Leaves the LazyColumn content lambda early, so an empty tab gets no
                            // load-more footer even when hasMore is true.
                            return@LazyColumn
                        }

                        if (isWithdrawal) {
                            // Ids serve as item keys, which LazyColumn requires to be unique
                            // within one list, so a duplicate id in the list throws during layout;
                            // keys also keep each row's state attached to its item.
                            items(withdrawals, key = { it.id }) { item ->
                                WithdrawalItem(
                                    item = item,
                                    confirming = confirming,
                                    onConfirm = { onConfirmReceipt(item.id) },
                                )
                            }
                        } else {
                            // Only rows of the current source and chip are listed, never the raw
                            // transaction list.
                            items(filtered, key = { it.id }) { transaction ->
                                TransactionItem(transaction)
                            }
                        }
                        // One hasMore flag is used for every tab. While a page loads, the button
                        // is replaced by a progress bar, which also stops a second loadMore tap.
                        if (hasMore) {
                            item {
                                if (isLoading) {
                                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = LedgerGreen)
                                } else {
                                    TextButton(onClick = onLoadMore, modifier = Modifier.fillMaxWidth()) {
                                        Text("查看更多")
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun LedgerDateHeader(
    day: String,
    count: Int,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = day,
            color = LedgerInk,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.weight(1f),
        )
        Text(text = "${count}笔", color = LedgerMuted, fontSize = 11.sp)
    }
}

/**
 * The message sits as the first list item rather than filling the screen, hence the fixed top
 * padding.
 */
@Composable
private fun LedgerEmptyState(message: String) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 76.dp, bottom = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TreasureArtIcon(TreasureArt.Ledger, Modifier.size(88.dp))
        Spacer(Modifier.height(14.dp))
        Text(text = message, color = LedgerMuted, fontSize = 14.sp)
    }
}

/**
 * Inline error banner drawn as a list item; its retry button calls the same refresh as the top-bar
 * action.
 */
@Composable
private fun LedgerError(onRetry: () -> Unit) {
    Surface(
        shape = RoundedCornerShape(8.dp),
        color = Color(0xFFFFF5ED),
        border = BorderStroke(1.dp, Color(0xFFF0D9C5)),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 12.dp, top = 6.dp, end = 6.dp, bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Outlined.Info, null, Modifier.size(18.dp), tint = LedgerDebit)
            Spacer(Modifier.width(8.dp))
            Text("明细加载失败，请重试", Modifier.weight(1f), color = LedgerInk, fontSize = 12.sp)
            TextButton(onClick = onRetry) { Text("重试") }
        }
    }
}

/**
 * Draws one ledger entry as a card. The delta sets colour and sign, the business type gives the
 * title, and the remark adds a secondary line. The bottom line shows the balance after the entry,
 * or before → after when a starting balance is known.
 */
@Composable
fun TransactionItem(transaction: UnifiedTransaction) {
    // Positive deltas are credit green, negative debit red and zero muted.
    val delta = transactionDelta(transaction)
    val tint = when {
        delta > 0L -> LedgerCredit
        delta < 0L -> LedgerDebit
        else -> LedgerMuted
    }
    // Duomi rows get their own icon, a check badge and a remark line computed in the constrained
    // box below.
    val bizLabel = transactionTypeLabel(transaction.bizType)
    val isDuomi = transaction.bizType == "duomi_reward"
    // The label is dropped when it equals the title, so a remark that only restates the type adds
    // no line; it is drawn only for non-duomi rows.
    val remarkLabel =
        transactionRemarkLabel(transaction.remark, transaction.bizType)
            ?.let { label ->
                if (isDuomi) {
                    label.removePrefix("$bizLabel · ")
                } else {
                    label
                }
            }
            ?.takeUnless { it == bizLabel }
    Surface(
        shape = RoundedCornerShape(18.dp),
        color = Color.White,
        border = BorderStroke(1.dp, LedgerBorder),
        modifier = Modifier.fillMaxWidth().testTag("transaction-${transaction.id}"),
    ) {
        Column {
            // maxWidth here is the full card width, and it decides where a duomi remark goes.
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                // delivery is null when there is no remark; comparing it with true treats that
                // case as false.
                val delivery = transaction.remark?.contains("已成功发货")
                val rightAddress = delivery == true && maxWidth >= 126.dp
                val belowAddress = delivery == true && !rightAddress
                val secondary = if (isDuomi) transaction.remark?.let { remark -> transactionRemarkLabel(remark, transaction.bizType) } else null
                // Placement for a duomi row whose remark contains the text tested in delivery: at
                // 110dp rightInfo holds (110 ≥ 104) and the remark gets two lines; at 100dp
                // rightInfo fails, rightAddress fails (100 < 126), belowAddress holds and it gets
                // three lines. secondary stays null for every other business type.
                val rightInfo = isDuomi && secondary != null && maxWidth >= 104.dp

                Row(
                    modifier = Modifier.fillMaxWidth().padding(14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Icon choice is ordered: duomi first, then income and expense by direction,
                    // and a swap icon for any other direction. The circle behind it is the tint at
                    // 12% alpha.
                    Surface(shape = CircleShape, color = tint.copy(alpha = 0.12f)) {
                        when {
                            isDuomi ->
                                TreasureArtIcon(
                                    art = TreasureArt.DuomiSuccess,
                                    modifier = Modifier.padding(7.dp).size(22.dp),
                                )
                            transaction.direction == "income" ->
                                TreasureArtIcon(
                                    art = TreasureArt.CoinPile,
                                    modifier = Modifier.padding(7.dp).size(22.dp),
                                )
                            transaction.direction == "expense" ->
                                Icon(
                                    Icons.Default.ShoppingCart,
                                    null,
                                    Modifier.padding(7.dp).size(18.dp),
                                    tint = tint,
                                )
                            else ->
                                Icon(
                                    Icons.Default.SwapHoriz,
                                    null,
                                    Modifier.padding(7.dp).size(18.dp),
                                    tint = tint,
                                )
                        }
                    }
                    Spacer(Modifier.width(10.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            // Weight gives the title the remaining width, so the optional check
                            // badge keeps its size.
                            Text(
                                text = bizLabel,
                                color = LedgerInk,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.SemiBold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                modifier =
                                    Modifier
                                        .weight(1f)
                                        .horizontalScroll(rememberScrollState()),
                            )
                            if (isDuomi) {
                                Surface(
                                    shape = CircleShape,
                                    color = tint.copy(alpha = 0.10f),
                                    modifier = Modifier.size(26.dp),
                                ) {
                                    Icon(
                                        Icons.Default.CheckCircle,
                                        null,
                                        Modifier.padding(3.dp).size(20.dp),
                                        tint = tint,
                                    )
                                }
                            }
                        }
                        Text(
                            text = ledgerDay(transaction.createdAt),
                            color = LedgerMuted,
                            fontSize = 11.sp,
                            modifier = Modifier.padding(top = 4.dp),
                        )
                        // The three branches form one else-if chain, so each card draws at most
                        // one secondary line.
                        if (rightInfo && secondary != null) {
                            Text(
                                text = secondary,
                                color = LedgerMuted,
                                fontSize = 11.sp,
                                lineHeight = 16.sp,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(top = 6.dp)
                                        .semantics(mergeDescendants = true) {
                                            contentDescription = secondary
                                        },
                            )
                        } else if (belowAddress && secondary != null) {
                            // Narrow layout: the same duomi remark, allowed one more line because
                            // less width is left for it.
                            Text(
                                text = secondary,
                                color = LedgerMuted,
                                fontSize = 11.sp,
                                lineHeight = 16.sp,
                                maxLines = 3,
                                overflow = TextOverflow.Ellipsis,
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(top = 6.dp)
                                        .semantics(mergeDescendants = true) {
                                            contentDescription = secondary
                                        },
                            )
                        } else if ((remarkLabel != null) && !isDuomi) {
                            Text(
                                text = remarkLabel,
                                color = LedgerMuted,
                                fontSize = 11.sp,
                                lineHeight = 16.sp,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                            )
                        }
                    }

                    Spacer(Modifier.width(12.dp))
                    // Capped at 128dp so a long amount shrinks its font in LedgerAmountText
                    // instead of squeezing the title column.
                    Column(
                        horizontalAlignment = Alignment.End,
                        modifier = Modifier.widthIn(max = 128.dp),
                    ) {
                        // Formatted from the same delta as the tint, so the sign shown always
                        // agrees with the colour.
                        LedgerAmountText(
                            value = transactionAmount(delta, transaction.source),
                            color = tint,
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            text = transactionStatus(transaction.status),
                            color = LedgerMuted,
                            fontSize = 11.sp,
                        )
                    }
                }
            }
            // For a coin row, balanceBefore 1200 and balanceAfter 900 give both values run through
            // coins with an arrow between them; with balanceBefore null only the 900 is shown.
            val amountLine =
                if (transaction.balanceBefore == null) {
                    "余额 ${walletBalance(transaction.balanceAfter, transaction.source)}"
                } else {
                        "余额 ${walletBalance(transaction.balanceBefore, transaction.source)} → ${walletBalance(transaction.balanceAfter, transaction.source)}"
                    }
            // Start padding 60dp = 14dp row padding + 36dp art-icon circle (7 + 22 + 7) + 10dp
            // spacer, which puts this line under the title column when an art icon is drawn.
            Text(
                text = amountLine,
                color = LedgerMuted,
                fontSize = 11.sp,
                lineHeight = 16.sp,
                modifier = Modifier.fillMaxWidth().padding(start = 60.dp, end = 14.dp, bottom = 13.dp),
            )
        }
    }
}

/**
 * Draws one withdrawal request: status colours the icon, amount and badge, the footer states the
 * received or expected amount, and processing wechat payouts get a confirm button. status is
 * lowercased once, and every comparison below, including those in WithdrawalStatus, uses lowercase
 * values.
 */
@Composable
fun WithdrawalItem(
    item: WalletWithdrawal,
    confirming: Boolean = false,
    onConfirm: () -> Unit = {},
) {
    val status = item.status.lowercase()
    // failed and rejected share the debit styling and the not-received footer; success is green
    // and any other status, unknown ones included, is blue.
    val failed = status == "failed" || status == "rejected"
    val tint = if (status == "success") LedgerCredit else if (failed) LedgerDebit else Color(0xFF397CAA)
    // A checkin source takes precedence over walletType, and any walletType other than coin gets
    // the promotion-wallet title.
    val title =
        if (item.source == "checkin") {
            "签到红包提现"
        } else if (item.walletType == "coin") {
            "金币提现"
        } else {
            "推广钱包提现"
        }
    Surface(
        shape = RoundedCornerShape(18.dp),
        color = Color.White,
        border = BorderStroke(1.dp, LedgerBorder),
        modifier = Modifier.fillMaxWidth().testTag("withdrawal-${item.id}"),
    ) {
        Column {
            BoxWithConstraints(Modifier.fillMaxWidth()) {
                // Built as a RowScope lambda so that its weight modifier is valid when invoked
                // inside the Row below.
                val rowContent: @Composable RowScope.() -> Unit = {
                    Surface(
                        Modifier.size(34.dp),
                        shape = CircleShape,
                        color = tint.copy(alpha = 0.12f),
                    ) {
                        Icon(Icons.Default.AccountBalanceWallet, null, Modifier.padding(8.dp), tint = tint)
                    }
                    Spacer(Modifier.width(10.dp))
                    Column(Modifier.weight(1f)) {
                        Text(title, color = LedgerInk, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                        Text(
                            ledgerDay(item.createdAt),
                            color = LedgerMuted,
                            fontSize = 11.sp,
                            modifier = Modifier.padding(top = 4.dp),
                        )
                    }
                    Spacer(Modifier.width(10.dp))
                    Column(horizontalAlignment = Alignment.End, modifier = Modifier.widthIn(max = 132.dp)) {
                        // The badge shows withdrawAmount and the footer shows actualAmount; both
                        // are hundredths formatted by yuan but come from separate fields.
                        LedgerAmountText(
                            value = "¥${yuan(item.withdrawAmount)}",
                            color = tint,
                        )
                        Spacer(Modifier.height(4.dp))
                        WithdrawalStatus(status, item.transferState)
                    }
                }
                Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                    rowContent()
                }
            }
            // Footer wording follows status: received amount on success, not received on failure,
            // expected amount for every other status.
            Text(
                text =
                    when (status) {
                        "success" -> "已到账 ¥${yuan(item.actualAmount)}"
                        "failed", "rejected" -> "未到账"
                        else -> "预计到账 ¥${yuan(item.actualAmount)}"
                    },
                color = if (failed) LedgerDebit else LedgerMuted,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(start = 60.dp, end = 14.dp, bottom = 12.dp),
            )
            // The button depends only on status and payoutMethod, whatever transferState is.
            // confirming is shared by every card, so one confirmation in flight disables the
            // button on all cards until it ends.
            if (status == "processing" && item.payoutMethod == "wechat") {
                Button(
                    onClick = onConfirm,
                    enabled = !confirming,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp).padding(bottom = 8.dp).testTag("confirm-withdrawal-${item.id}"),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = LedgerGreen, contentColor = Color.White),
                ) { Text("确认收款") }
                Text(
                    "继续处理原提现单，无需重新申请提现。",
                    color = LedgerMuted,
                    fontSize = 11.sp,
                    modifier = Modifier.padding(start = 14.dp, end = 14.dp, bottom = 12.dp),
                )
            }
            // isNullOrBlank guards the call; when transactionRemarkLabel returns null for the
            // reason, a generic hint is shown instead.
            if (failed && !item.failReason.isNullOrBlank()) {
                Text(
                    text = transactionRemarkLabel(item.failReason) ?: "请查看提现记录或联系客服",
                    color = LedgerMuted,
                    fontSize = 11.sp,
                    lineHeight = 16.sp,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(start = 60.dp, end = 14.dp, bottom = 12.dp),
                )
            }
        }
    }
}

/**
 * Maps an already lowercased status to badge text, text colour and background. transferState is
 * compared case-sensitively and matters only for processing, where WAIT_USER_CONFIRM switches the
 * label; unlisted statuses get a neutral fallback badge.
 */
@Composable
private fun WithdrawalStatus(
    status: String,
    transferState: String? = null,
) {
    val (text, color, bg) =
        when (status) {
            "success" -> Triple("已到账", LedgerCredit, Color(0xFFE9F5EE))
            "failed" -> Triple("打款失败", LedgerDebit, Color(0xFFFFECE7))
            "pending" -> Triple("待审核", Color(0xFF99621F), Color(0xFFFFF3DB))
            "rejected" -> Triple("已驳回", LedgerDebit, Color(0xFFFFECE7))
            "processing" ->
                Triple(
                    if (transferState == "WAIT_USER_CONFIRM") "待确认收款" else "处理中",
                    Color(0xFF397CAA),
                    Color(0xFFEAF2FC),
                )
            else -> Triple("状态更新中", LedgerMuted, LedgerBackground)
        }
    Surface(shape = RoundedCornerShape(14.dp), color = bg) {
        Text(
            text,
            color = color,
            fontSize = 11.sp,
            modifier = Modifier.padding(horizontal = 7.dp, vertical = 3.dp),
        )
    }
}

// Shrinks the font size (binary search) until the amount fits on one line.
@Composable
private fun LedgerAmountText(
    value: String,
    color: Color,
    modifier: Modifier = Modifier,
    preferredSize: TextUnit = 17.sp,
) {
    // One measurer is remembered and reused for every trial size; each fits call lays the text out
    // without drawing it.
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // fillMaxWidth makes maxWidth the width the parent allows, at most 128dp inside
    // TransactionItem's amount column.
    BoxWithConstraints(modifier.fillMaxWidth()) {
        val minimumSize = 1f
        val baseStyle =
            MaterialTheme.typography.bodyLarge.copy(
                fontSize = preferredSize,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.sp,
                lineHeight = preferredSize * 1.2f,
            )
        val maxWidthPx = with(density) { maxWidth.toPx() }
        val fontSize =
            remember(value, maxWidthPx, baseStyle, density) {
                fun fits(size: Float): Boolean {
                    val style = baseStyle.copy(fontSize = size.sp, lineHeight = (size * 1.2f).sp)
                    val width = measurer.measure(value, style, softWrap = false, maxLines = 1).size.width
                    // Keeps a 4px margin inside the width; below 5px the limit becomes 1px instead
                    // of zero or negative.
                    return width <= (maxWidthPx - 4f).coerceAtLeast(1f)
                }

                if (fits(preferredSize.value)) {
                    preferredSize
                } else {
                    // low stays the largest size known to fit and high the smallest known not to.
                    // Twelve halvings of 1..17 leave a gap of 16/4096 ≈ 0.004sp. If sizes up to
                    // 12.5sp fit, trials go 9 (fits), 13 (no), 11, 12, 12.5 (fit), 12.75 (no),
                    // ending at or just below 12.5. The 1sp floor is never measured, so text too
                    // wide even then is drawn at 1sp.
                    var low = minimumSize
                    var high = preferredSize.value
                    repeat(12) {
                        val candidate = (low + high) / 2f
                        if (fits(candidate)) low = candidate else high = candidate
                    }
                    low.sp
                }
            }
        // Line height follows the same 1.2 factor as the trial styles, so the drawn text matches
        // what was measured.
        val fittedStyle = baseStyle.copy(fontSize = fontSize, lineHeight = (fontSize.value * 1.2f).sp)
        Text(
            text = value,
            color = color,
            maxLines = 1,
            style = fittedStyle,
            textAlign = TextAlign.End,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * The pattern has no time fields, so cards show only the calendar day; parsing and zone handling
 * are left to ChinaTime.
 */
private fun ledgerDay(timestamp: String): String = ChinaTime.format(timestamp, "yyyy年M月d日")

/**
 * Signed change of one entry, used for filtering, colour and the amount text. signedDelta wins;
 * else balanceAfter − balanceBefore, so 1200 → 900 gives −300; else amount's magnitude signed by
 * direction, so 500 with expense gives −500 and −500 with income gives +500. Direction is matched
 * case-insensitively, and an unknown direction keeps amount's own sign.
 */
private fun transactionDelta(transaction: UnifiedTransaction): Long {
    transaction.signedDelta?.let { return it.toLong() }
    transaction.balanceBefore?.let { return transaction.balanceAfter.toLong() - it }
    val amount = kotlin.math.abs(transaction.amount.toLong())
    return when (transaction.direction.lowercase()) {
        "income", "refund", "unfreeze" -> amount
        "expense", "freeze", "withdraw" -> -amount
        else -> transaction.amount.toLong()
    }
}

/**
 * coin_wallet amounts are whole coins, every other source is money in hundredths. A delta of −1234
 * gives -1,234 with the coin suffix for coin_wallet and -¥12.34 otherwise; zero carries no sign.
 */
private fun transactionAmount(
    delta: Long,
    source: String,
): String {
    val sign = if (delta > 0) "+" else if (delta < 0) "-" else ""
    val value = kotlin.math.abs(delta)
    return if (source == "coin_wallet") "$sign${coins(value)} 金币" else "$sign¥${yuan(value)}"
}

/**
 * Same units and source test as transactionAmount, but without a sign, since balances are shown as
 * plain values.
 */
private fun walletBalance(
    value: Int,
    source: String,
): String =
    if (source == "coin_wallet") {
        "${coins(value.toLong())} 金币"
    } else {
        "¥${yuan(value.toLong())}"
    }

/**
 * The ledger row's state in words; rows without a status are settled entries.
 */
private fun transactionStatus(status: String?): String =
    when (status?.lowercase()) {
        // Matching is case-insensitive; null and empty both count as completed, and any unlisted
        // status gets the generic updating label.
        null, "", "success", "completed" -> "已完成"
        "pending", "processing" -> "处理中"
        "failed", "rejected" -> "失败"
        "frozen" -> "已冻结"
        "refunded" -> "已退回"
        else -> "状态更新中"
    }

/**
 * Whole-number grouping in the China locale: 1234567 becomes 1,234,567.
 */
private fun coins(value: Long): String = NumberFormat.getIntegerInstance(Locale.CHINA).format(value)

/**
 * Treats value as hundredths and prints two decimals with grouping: 123456 becomes 1,234.56 and 5
 * becomes 0.05.
 */
private fun yuan(value: Long): String = String.format(Locale.CHINA, "%,.2f", value / 100.0)
