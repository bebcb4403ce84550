package com.evbetor.ugnix.ui.screens.message

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import com.evbetor.ugnix.data.model.MessageType

/**
 * 消息中心：按类型筛选（每类带未读数）、分页加载、点开即标记已读、全部已读。
 * Its fixed slot contents live in `ComposableSingletons$MessageListScreenKt`, so this file holds
 * only lambdas that capture state. The class-shaped pieces (NavigationIcon, TopBarActions) are
 * called inside lambdas: handed over as slot values they fail at run time, because the Compose
 * compiler gives a class's composable invoke no bridge for the function interface.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MessageListScreen(
    navController: NavController,
    viewModel: MessageViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val messages = viewModel.messages.collectAsState()
    val isLoading = viewModel.isLoading.collectAsState()
    val hasMore = viewModel.hasMore.collectAsState()
    val stats by viewModel.messageStats.collectAsState()
    val selectedType by viewModel.selectedMessageType.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Messages are also read on the detail page and from notifications, so the unread counts are
    // fetched again whenever the list comes back to the foreground.
    DisposableEffect(lifecycleOwner, viewModel) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.loadMessageStats()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycleOwner.lifecycle, observer)
    }
    // A null type is the "all" filter; each chip shows its type's unread count from the stats.
    val types = listOf(
        Triple(null, "全部", stats?.totalUnread ?: 0),
        Triple(MessageType.SYSTEM, "系统", stats?.systemUnread ?: 0),
        Triple(MessageType.PROMOTION, "推广", stats?.promotionUnread ?: 0),
        Triple(MessageType.WITHDRAW, "提现", stats?.withdrawUnread ?: 0),
        Triple(MessageType.INCOME, "收益", stats?.incomeUnread ?: 0),
        Triple(MessageType.ACTIVITY, "活动", stats?.activityUnread ?: 0),
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = `ComposableSingletons$MessageListScreenKt`.`lambda-1`,
                navigationIcon = { NavigationIcon(navController)() },
                actions = { TopBarActions(viewModel, isLoading, messages, context)(this) },
            )
        },
        containerColor = Color(0xFFF5F6F8),
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            LazyRow(
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                items(types.size, contentType = MessageTypeContentTypeWrapper(MessageTypeNoContentType, types)) { index ->
                    with(MessageTypeItemContent(types, selectedType, FilterByTypeOnSelect(viewModel))) { Content(index) }
                }
            }
            // The spinner and the empty text stand in only for an empty list; later pages load
            // under the list's own footer.
            if (messages.value.isEmpty()) {
                Box(Modifier.fillMaxSize().background(Color(0xFFF5F6F8)), contentAlignment = Alignment.Center) {
                    if (isLoading.value) CircularProgressIndicator() else Text(errorMessage ?: "暂无消息", color = Color(0xFF999999))
                }
            } else {
                LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 4.dp)) {
                    MessageListScreenLazyColumn(messages, viewModel, navController, hasMore, isLoading)
                }
            }
        }
    }
}
