/*
 * Collects the income stats as lifecycle-aware state and the income records as lazy paging items,
 * then lays both out in one LazyColumn: a green totals card, optional friend contributions, and
 * the paged records. Every money row goes through the private IncomeLine, which formats fen with
 * withdrawalMoney. The stats and the pager are independent, so the totals and the records can fill
 * in at different times.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import com.evbetor.ugnix.ui.components.TreasureStyle
import com.evbetor.ugnix.ui.components.withdrawalMoney
import com.evbetor.ugnix.util.ChinaTime

/**
 * 我的收益 (route my_income): the invite income totals, who contributed, and every income entry
 * page by page (amounts in fen, shown in yuan).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyIncomeScreen(
    onBack: () -> Unit,
    viewModel: MyIncomeViewModel = hiltViewModel(),
) {
    // stats is null until the view model holds a value. Every read below uses ?. and falls back to
    // zero.
    val stats by viewModel.incomeStats.collectAsStateWithLifecycle()
    // Indexing records below is what makes the pager load further pages as the list scrolls.
    val records = viewModel.incomeRecordsPager.collectAsLazyPagingItems()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("我的收益") },
                navigationIcon = { BackNavigationIcon(onBack) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = TreasureStyle.background),
            )
        },
        containerColor = TreasureStyle.background,
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item {
                Surface(shape = RoundedCornerShape(18.dp), color = TreasureStyle.green, contentColor = Color.White) {
                    Row(Modifier.fillMaxWidth().padding(vertical = 18.dp)) {
                        // The three label-and-amount pairs share the row equally through
                        // weight(1f). A null stats object or a null field shows zero rather than a
                        // dash.
                        listOf("累计收益" to stats?.totalIncome, "今日收益" to stats?.todayIncome, "昨日收益" to stats?.yesterdayIncome)
                            .forEach { (label, fen) ->
                                Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                                    Text("¥${withdrawalMoney(fen ?: 0)}", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                                    Text(label, fontSize = 11.sp, color = TreasureStyle.gold)
                                }
                            }
                    }
                }
            }
            // A null or empty contribution list also skips the heading, so the section appears
            // only when there is at least one contributor.
            stats?.userContributions?.takeIf { it.isNotEmpty() }?.let { contributions ->
                item { Text("好友贡献", fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = TreasureStyle.ink) }
                // Each contribution becomes its own lazy item, so a long list is composed on
                // demand. The subtitle is a fixed label rather than a date.
                contributions.forEach { item { IncomeLine(it.nickname, "累计贡献", it.totalAmount) } }
            }
            item { Text("收益明细", fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = TreasureStyle.ink) }
            // itemCount is zero both before the first page arrives and when there are no records,
            // so the placeholder shows in either case and disappears once items load.
            if (records.itemCount == 0) {
                item { Text("暂无收益记录", fontSize = 13.sp, color = TreasureStyle.muted) }
            }
            items(records.itemCount) { index ->
                records[index]?.let {
                    // Items not yet loaded come back as null and draw nothing. A loaded record
                    // shows its description, its creation time reformatted through
                    // ChinaTime.format, and its amount.
                    IncomeLine(it.description, ChinaTime.format(it.createdAt.toString(), "yyyy-MM-dd HH:mm"), it.amount)
                }
            }
        }
    }
}

/**
 * Draws one white bordered row: a title and subtitle on the left and a green amount on the right,
 * always prefixed with a plus sign. Every row carries the same income-line test tag.
 */
@Composable
private fun IncomeLine(title: String, subtitle: String, fen: Int) {
    Surface(
        shape = RoundedCornerShape(14.dp),
        color = Color.White,
        border = BorderStroke(1.dp, TreasureStyle.border),
        modifier = Modifier.testTag("income-line"),
    ) {
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the texts the leftover width, which keeps the amount at the right
            // edge.
            Column(Modifier.weight(1f)) {
                Text(title, fontSize = 14.sp, color = TreasureStyle.ink)
                Text(subtitle, fontSize = 11.sp, color = TreasureStyle.muted)
            }
            Text("+¥${withdrawalMoney(fen)}", fontSize = 14.sp, fontWeight = FontWeight.Bold, color = TreasureStyle.green)
        }
    }
}
