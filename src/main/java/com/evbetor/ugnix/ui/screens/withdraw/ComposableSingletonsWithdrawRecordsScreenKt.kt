package com.evbetor.ugnix.ui.screens.withdraw

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The records screen's fixed button contents. They capture nothing, so one instance of each serves
 * every composition, as the Compose compiler keeps such lambdas.
 */
internal object ComposableSingletonsWithdrawRecordsScreenKt {
    val backIconContent: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }

    val loadMoreButtonContent: @Composable RowScope.() -> Unit = { Text("加载更多") }

    val refreshButtonContent: @Composable RowScope.() -> Unit = { Text("刷新") }
}
