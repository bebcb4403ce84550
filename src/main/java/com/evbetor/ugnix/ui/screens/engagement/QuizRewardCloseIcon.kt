/*
 * Composable close icon with a fixed Chinese content description, tinted white when closing is
 * allowed and gray otherwise.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * canClose only chooses the tint here; this content handles no clicks itself.
 */
private class QuizRewardCloseIcon(
    private val canClose: Boolean
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "关闭今日红包",
            tint = if (canClose) Color.White else Color.Gray
        )
    }
}
