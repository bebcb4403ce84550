/*
 * Builds the invite management page as one scrolling column fed by the view model's stats,
 * selected tab and promotion benefits flows, each collected as Compose state. Two remembered flags
 * decide whether the share and bind-superior dialogs are composed after the Scaffold. Header
 * callbacks set those flags, and tab clicks go back through the view model, which then drives
 * which record list is shown.
 */
package com.evbetor.ugnix.ui.screens.invite

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController

/**
 * 邀请管理页面
 * 包含：数据概览、标签切换、邀请记录与收益记录
 * As a tab of the main page ([isEmbedded]) it has no back button. The share dialog (poster and
 * link) and the bind-superior dialog open from the header; the data card leads to the promotion
 * wallet, my promotion, my income and my level. Stats reload whenever the page resumes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InviteScreenNew(
    navController: NavController,
    onBack: () -> Unit = {},
    onWithdraw: () -> Unit = {},
    onMyPromotion: () -> Unit = {},
    onMyIncome: () -> Unit = {},
    isEmbedded: Boolean = false,
    viewModel: InviteViewModel = hiltViewModel()
) {
    // Stats may be null; the top bar actions are then left out and the header and data card get
    // null.
    val stats by viewModel.stats.collectAsState()
    val selectedTab by viewModel.selectedTab.collectAsState()
    val promotionBenefits by viewModel.promotionBenefits.collectAsState()
    // Plain remember keeps these flags across recompositions but not across configuration changes,
    // so an open dialog closes on rotation.
    val showShareDialog = remember { mutableStateOf(false) }
    val showBindDialog = remember { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so a new owner drops this effect and registers a fresh observer. A newly
    // added observer is driven up to the current state, so an already resumed page also gets
    // ON_RESUME and loads at once.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.loadData()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The block must end with a disposal result, which Compose runs when the key changes or
        // the screen leaves composition.
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("邀请管理") },
                navigationIcon = { TopBackIconContent(!isEmbedded, onBack)() },
                actions = { stats?.let { TopAppBarActionsContent(rememberUpdatedState(it))(this) } },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(0xFFFF6B35)
                )
            )
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF5F5F5))
                .padding(paddingValues)
        ) {
            // 1. 顶部邀请数据卡片
            item {
                // Share goes through an opener holding the share flag; bind sets its flag
                // directly.
                InviteStatsHeader(stats = stats, onShare = ShareDialogOpener(showShareDialog), onBindSuperior = { showBindDialog.value = true })
            }

            // 2. 数据统计卡片
            item {
                Spacer(modifier = Modifier.height(16.dp))
                DataStatsCard(
                    stats = stats, onWithdraw = onWithdraw, onMyPromotion = onMyPromotion,
                    onMyIncome = onMyIncome, onMyLevel = NavigateToMyLevelAction(navController),
                )
            }

            // Before benefits arrive (null), this item is not added at all, so the list has one
            // item fewer.
            promotionBenefits?.let { benefits ->
                item {
                    Spacer(modifier = Modifier.height(16.dp))
                    // The refresh callback is passed as a bound reference.
                    ReferralLadderSection(benefits, viewModel::refreshPromotionBenefits)
                }
            }

            // 3. 标签切换
            item {
                Spacer(modifier = Modifier.height(16.dp))
                TabSelector(
                    selectedTab = selectedTab,
                    onTabSelected = { viewModel.selectTab(it) }
                )
            }

            // 4. 内容区域
            item {
                Spacer(modifier = Modifier.height(16.dp))
                // Any tab other than RECORDS or INCOME leaves only the spacer in this item.
                when (selectedTab) {
                    InviteTab.RECORDS -> InviteRecordsContent(viewModel = viewModel)
                    InviteTab.INCOME -> IncomeRecordsContent(viewModel = viewModel)
                    else -> {}
                }
            }
        }
    }

    // Composed after the Scaffold, so the dialog sits over the page; dismissing clears the flag
    // and removes it.
    if (showShareDialog.value) {
        InviteShareDialog(viewModel = viewModel, onDismiss = { showShareDialog.value = false })
    }
    if (showBindDialog.value) {
        BindSuperiorDialog(viewModel = viewModel, onDismiss = { showBindDialog.value = false })
    }
}
