/*
 * Lays out a Material 3 screen whose top app bar holds a title and a back icon button calling
 * onNavigateBack, with a single text line as its body.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The opt-in is required because this Material 3 TopAppBar is marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WithdrawScreen(
    onNavigateBack: () -> Unit = {}
) {
    // Scaffold passes paddingValues sized for the top bar; applying them to the body keeps the
    // text from drawing underneath it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(text = "提现")
                },
                navigationIcon = {
                    IconButton(
                        onClick = onNavigateBack,
                        content = {
                            Icon(Icons.Default.ArrowBack, contentDescription = "返回")
                        }
                    )
                }
            )
        },
        content = { paddingValues ->
            Text(
                text = "提现功能待重构",
                modifier = Modifier.padding(paddingValues)
            )
        }
    )
}
