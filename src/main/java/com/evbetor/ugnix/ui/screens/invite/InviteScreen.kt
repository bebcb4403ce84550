package com.evbetor.ugnix.ui.screens.invite

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * 邀请管理页面
 * 包含：数据概览、标签切换、邀请记录与收益记录
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InviteScreen(
    onNavigateBack: () -> Unit = {},
    viewModel: InviteViewModel = hiltViewModel()
) {
    val stats by viewModel.stats.collectAsState()
    val selectedTab by viewModel.selectedTab.collectAsState()

    // Content padding is applied after the background, so the grey fills the whole area while the
    // items start below the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("邀请管理") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "返回")
                    }
                },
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
                InviteStatsHeader(stats = stats)
            }

            // 2. 数据统计卡片
            item {
                // Each spacer sits inside the same item as its card, so the 16dp gap scrolls
                // together with that card.
                Spacer(modifier = Modifier.height(16.dp))
                DataStatsCard(stats = stats)
            }

            // 3. 标签切换
            item {
                Spacer(modifier = Modifier.height(16.dp))
                // Tab changes go through the view model; selectedTab then flows back and
                // recomposes this screen.
                TabSelector(
                    selectedTab = selectedTab,
                    onTabSelected = { viewModel.selectTab(it) }
                )
            }

            // 4. 内容区域
            item {
                Spacer(modifier = Modifier.height(16.dp))
                // Only the composable for the selected tab stays in composition, so switching tabs
                // discards any remembered state in the other one.
                when (selectedTab) {
                    // The same view model instance is passed down, so both record lists share
                    // state with this screen.
                    InviteTab.RECORDS -> InviteRecordsContent(viewModel = viewModel)
                    InviteTab.INCOME -> IncomeRecordsContent(viewModel = viewModel)
                    else -> {}
                }
            }
        }
    }
}
