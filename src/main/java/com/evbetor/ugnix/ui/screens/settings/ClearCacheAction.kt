/*
 * Builds the confirm action for the clear-cache dialog: clear the cache, hide the dialog, then
 * show a short toast.
 */
package com.evbetor.ugnix.ui.screens.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/**
 * The dialog flag is set false only after clearCache returns.
 */
internal fun clearCacheAction(
    context: Context,
    showClearCacheDialog: MutableState<Boolean>
): () -> Unit = {
    clearCache(context)
    showClearCacheDialog.value = false
    Toast.makeText(context, "缓存已清除", Toast.LENGTH_SHORT).show()
}
