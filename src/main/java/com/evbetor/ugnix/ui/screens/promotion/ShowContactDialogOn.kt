/*
 * Returns a callback that shows the contact dialog by setting the shared flag to true.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.runtime.MutableState

internal fun showContactDialogOn(showContactDialog: MutableState<Boolean>): () -> Unit = {
    showContactDialog
        .value = true
}
