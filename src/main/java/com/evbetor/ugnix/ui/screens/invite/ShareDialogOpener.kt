/*
 * Opens the share dialog by setting the shared flag to true. Closing it happens elsewhere.
 */
package com.evbetor.ugnix.ui.screens.invite

import androidx.compose.runtime.MutableState

internal class ShareDialogOpener(
    private val showShareDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showShareDialog.value = true
    }
}
