/*
 * Supplies the text content lambdas for the Duomi screen's retry and back buttons.
 */
package com.evbetor.ugnix.ui.screens.duomi

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val duomiRetryButtonContent: @Composable RowScope.() -> Unit = {
    Text("重试")
}

internal val duomiBackButtonContent: @Composable RowScope.() -> Unit = {
    Text("返回")
}
