/*
 * Returns a callback that hides the logout dialog without logging out.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.runtime.MutableState

internal fun dismissLogoutDialog(
    showLogoutDialog: MutableState<Boolean>
): () -> Unit = {
    showLogoutDialog.value = false
}
