/*
 * Fills a save button's row with a small orange download icon and a label that follows shared
 * state. The label shows a saving message while a save runs, and otherwise a poster or QR code
 * label depending on the current mode.
 */
package com.evbetor.ugnix.ui.screens.invite

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Suppress("NOTHING_TO_INLINE")
internal class SaveButtonContent(
    private val isSaving: MutableState<Boolean>,
    private val isPoster: MutableState<Boolean>,
) {
    @Composable
    internal operator fun RowScope.invoke() {
        // The icon has no description, since the label beside it names the action.
        Icon(
            imageVector = Icons.Default.Download,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Color(0xFFFF6B35),
        )
        Spacer(Modifier.width(4.dp))
        // While saving is true, the mode is ignored, so the label stays on the saving text even if
        // the mode flips mid-save.
        Text(
            if (isSaving.value) {
                "保存中…"
            } else if (isPoster.value) {
                "保存海报"
            } else {
                "保存二维码"
            },
            color = Color(0xFFFF6B35),
        )
    }
}
