/*
 * Gathers three streams from MyPromotionViewModel, namely the stats, the loading flag and the
 * paged subordinates, and hands all of them to MyPromotionLazyColumnContent inside a padded
 * LazyColumn. The top bar uses MyPromotionTopBarAction in its navigation slot.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import com.evbetor.ugnix.ui.components.TreasureStyle

/**
 * 我的推广 (route my_promotion): invite counts, the user's own superior, and the subordinates page
 * by page.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyPromotionScreen(
    onBack: () -> Unit,
    viewModel: MyPromotionViewModel = hiltViewModel(),
) {
    // stats and isLoading stay as State objects instead of delegated values. The content function
    // therefore reads their current values itself.
    val stats = viewModel.stats.collectAsStateWithLifecycle()
    val isLoading = viewModel.isLoading.collectAsStateWithLifecycle()
    val subordinates = viewModel.subordinatesPager.collectAsLazyPagingItems()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("我的推广") },
                navigationIcon = { MyPromotionTopBarAction(onBack) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = TreasureStyle.background),
            )
        },
        containerColor = TreasureStyle.background,
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // This is called as an extension inside the LazyColumn builder, so it adds items to
            // this list and does not draw anything on its own.
            MyPromotionLazyColumnContent(subordinates, stats, isLoading)
        }
    }
}
