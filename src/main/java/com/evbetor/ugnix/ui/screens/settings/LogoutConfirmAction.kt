/*
 * Builds the logout confirm action: it first sets the dialog flag false, then calls onLogout.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.runtime.MutableState

internal fun logoutConfirmAction(
    onLogout: () -> Unit,
    showLogoutDialog: MutableState<Boolean>
): () -> Unit = {
    showLogoutDialog.value = false
    onLogout()
}
