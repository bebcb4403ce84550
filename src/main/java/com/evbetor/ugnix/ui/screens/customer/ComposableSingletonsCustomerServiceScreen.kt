/*
 * Holds fixed composable content for the customer service screen as top-level values, so each
 * lambda is a single instance reused wherever the screen passes it instead of being rebuilt.
 */
package com.evbetor.ugnix.ui.screens.customer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal val `lambda-1`: @Composable (() -> Unit) = { Text("联系客服", fontWeight = FontWeight.Bold) }
internal val `lambda-2`: @Composable (() -> Unit) = {
    Icon(Icons.Default.ArrowBack, contentDescription = "返回")
}
/**
 * The RowScope receiver lets this fit row-scoped content slots, such as a button's.
 */
internal val `lambda-3`: @Composable (RowScope.() -> Unit) = { Text("重试") }
internal val `lambda-4`: @Composable (() -> Unit) = {
    Icon(Icons.Default.ContentCopy, contentDescription = "复制群号", modifier = Modifier.size(20.dp))
}
