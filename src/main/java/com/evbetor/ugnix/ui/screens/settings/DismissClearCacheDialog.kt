/*
 * Returns a callback that closes the clear-cache dialog by setting its shared flag to false.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.runtime.MutableState

internal fun dismissClearCacheDialog(
    showClearCacheDialog: MutableState<Boolean>
): () -> Unit = {
    showClearCacheDialog.value = false
}
