/*
 * Holds a composable lambda with a RowScope receiver, so it fits a button's content slot, and
 * draws a fixed Chinese caption about an SDK privacy policy.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object SolarEngineSdkPolicyButtonLabel {
    val content: @Composable RowScope.() -> Unit

    init {
        content =
            {
                Text(
                    text = "查看热力引擎 SDK 隐私政策"
                )
            }
    }
}
