/*
 * Lists the user's withdrawal records under a top bar with a back button and a reload action. Four
 * state flows from WithdrawRecordsViewModel drive the screen: the records, the record being
 * confirmed, the loading flag and the error message. Each is collected with the lifecycle. The
 * rows are built by WithdrawRecordsLazyColumnContent through provider lambdas, so the values are
 * read when that content runs. While a confirmation is in flight, ads are paused. Each new error
 * message is shown as a short toast and then cleared in the view model.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.evbetor.ugnix.ui.components.PauseAdsForAction
import com.evbetor.ugnix.ui.components.TreasureStyle
import com.evbetor.ugnix.ui.theme.TextSecondary
import com.evbetor.ugnix.ui.theme.UgnixTypography

/**
 * 提现记录: the pages of the user's withdrawals, the next one loading at the end of the list, and
 * the WeChat receipt step for transfers still waiting in WeChat. Messages (the receipt outcome or a
 * failed load) show once as a toast.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WithdrawRecordsScreen(
    navController: NavController,
    viewModel: WithdrawRecordsViewModel = hiltViewModel(),
) {
    // Kept for the toasts below and passed on to the list content.
    val context = LocalContext.current
    val withdrawRecords by viewModel.withdrawRecords.collectAsStateWithLifecycle()
    val confirming by viewModel.confirming.collectAsStateWithLifecycle()
    // Kept as a State rather than a delegated value, so the reload action and the list provider
    // can read isLoading.value at the time they run.
    val isLoading = viewModel.isLoading.collectAsStateWithLifecycle()
    val errorMessage by viewModel.errorMessage.collectAsStateWithLifecycle()
    // WeChat is in front while a receipt is confirmed, so no ad may start over it.
    if (confirming != null) PauseAdsForAction()
    // The effect restarts each time errorMessage changes. A non-null message shows one toast and
    // then calls clearError; null does nothing.
    LaunchedEffect(errorMessage) {
        errorMessage?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.clearError()
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("提现记录") },
                navigationIcon = { BackIconButton(navController)() },
                actions = { with(ReloadButtonContent(viewModel, isLoading)) { invoke() } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = TreasureStyle.background),
            )
        },
        containerColor = TreasureStyle.background,
    ) { padding ->
        if (withdrawRecords.isEmpty() && !isLoading.value) {
            // Reached only when the list is empty and nothing is loading. During the first load
            // the list branch renders instead, even with no rows.
            Box(Modifier.fillMaxSize().padding(padding), Alignment.Center) {
                Text("暂无提现记录", style = UgnixTypography.bodyMedium, color = TextSecondary)
            }
        } else {
            // The test tag lets UI tests locate the scrolling list.
            LazyColumn(Modifier.fillMaxSize().padding(padding).testTag("withdraw-records")) {
                // The providers are lambdas over the collected states, so each row build reads
                // current values rather than the ones captured at this call.
                WithdrawRecordsLazyColumnContent(
                    withdrawRecordsProvider = { withdrawRecords },
                    confirmingProvider = { confirming },
                    viewModel = viewModel,
                    context = context,
                    isLoadingProvider = { isLoading.value },
                )
            }
        }
    }
}
