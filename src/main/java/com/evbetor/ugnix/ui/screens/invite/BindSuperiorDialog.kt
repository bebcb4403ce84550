/*
 * Holds the typed invite code and a binding flag in remembered state. It passes them, together
 * with a coroutine scope, the context and the view model, to BindSuperiorDialogContent, which
 * fills the dialog's Column.
 */
package com.evbetor.ugnix.ui.screens.invite

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/** Hosts the bind-superior form; it cannot be dismissed while a bind is running. */
@Composable
internal fun BindSuperiorDialog(viewModel: InviteViewModel, onDismiss: () -> Unit) {
    val inviteCode = remember { mutableStateOf("") }
    // Every dismissal path reads this flag, so the dialog locks only while
    // BindSuperiorDialogContent keeps it true.
    val isBinding = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // onDismissRequest and the DialogProperties both check the flag, so back presses and outside
    // taps are ignored during a bind.
    Dialog(
        onDismissRequest = { if (!isBinding.value) onDismiss() },
        properties = DialogProperties(dismissOnBackPress = !isBinding.value, dismissOnClickOutside = !isBinding.value),
    ) {
        Surface(shape = RoundedCornerShape(16.dp), color = Color.White) {
            // BindSuperiorDialogContent returns a block that is run with this ColumnScope as its
            // receiver.
            Column { BindSuperiorDialogContent(inviteCode, isBinding, onDismiss, scope, context, viewModel)(this) }
        }
    }
}
