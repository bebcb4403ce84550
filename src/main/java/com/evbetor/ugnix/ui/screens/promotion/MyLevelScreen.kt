/*
 * Collects the promotion benefits from PromotionViewModel and shows a centred spinner until they
 * exist. After that it shows a LazyColumn whose items come from LevelListContent, which is given
 * both the loaded benefits and the view model. The top bar and page colour match the other
 * promotion screens.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evbetor.ugnix.ui.components.TreasureStyle

/**
 * 我的等级 (route my_level): the current promotion level, progress to the next one, its benefits,
 * the referral ladder and every level's terms, from the promotion benefits.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyLevelScreen(
    onBack: () -> Unit,
    viewModel: PromotionViewModel = hiltViewModel(),
) {
    // The delegated value is null until the benefits load. This screen has no other branch, so it
    // keeps the spinner for as long as the value stays null.
    val benefits by viewModel.promotionBenefits.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("我的等级") },
                navigationIcon = { BackNavigationIcon(onBack) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = TreasureStyle.background),
            )
        },
        containerColor = TreasureStyle.background,
    ) { padding ->
        val loaded = benefits
        // The null test uses the local copy named loaded because a delegated property such as
        // benefits cannot be smart-cast. The else branch relies on that cast.
        if (loaded == null) {
            Box(Modifier.fillMaxSize().padding(padding), Alignment.Center) { CircularProgressIndicator(color = TreasureStyle.green) }
        } else {
            // LevelListContent returns the LazyListScope content lambda itself, so it is passed as
            // content rather than called inside a trailing block.
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                content = LevelListContent(loaded, viewModel),
            )
        }
    }
}
