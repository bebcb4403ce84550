/*
 * Callback that sets the shared popup tab state to null, recomposing its readers.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.runtime.MutableState

internal class PopupTabResetAction(private val popupTab: MutableState<Int?>) : () -> Unit {
    override fun invoke() {
        popupTab.value = null
    }
}
