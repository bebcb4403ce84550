/*
 * Returns a callback that hides the contact dialog by setting the shared flag to false.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.runtime.MutableState

internal fun showContactDialogOff(showContactDialog: MutableState<Boolean>): () -> Unit = {
    showContactDialog
        .value = false
}
