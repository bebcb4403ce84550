/*
 * Draws a tinted strip with the error message on the left and a retry text button on the right.
 * The button only calls onRetry.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.ui.components.TreasureStyle

/** A failed load or upload, with a retry that reloads the wallet. */
@Composable
internal fun PromotionLoadErrorItem(loadError: String, onRetry: () -> Unit) {
    Surface(shape = RoundedCornerShape(12.dp), color = Color(0xFFFFF5ED)) {
        Row(Modifier.fillMaxWidth().padding(start = 12.dp, end = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets a long message wrap while the retry button keeps its place at the
            // end of the row.
            Text(loadError, Modifier.weight(1f), fontSize = 12.sp, color = TreasureStyle.Debit)
            TextButton(onClick = onRetry) { Text("重试") }
        }
    }
}
