/*
 * Draws the content of the bind button's row, showing a small white spinner while a bind is
 * running and the confirm label otherwise.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class InviteBindButtonContent(
    private val bindingState: MutableState<Boolean>,
) {
    @Composable
    operator fun RowScope.invoke() {
        // bindingState is set true in InviteBindClick before the launch and reset false in
        // InviteBindCoroutine's finally block, so the spinner lasts for the whole bind attempt.
        if (bindingState.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
        } else {
            Text("确认绑定")
        }
    }
}
