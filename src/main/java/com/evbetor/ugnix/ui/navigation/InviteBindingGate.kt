/*
 * Shows a modal invite-code dialog for the current token while the view model reports that binding
 * is required or has failed for that same token. Extension helpers tell whether a gate state
 * belongs to a given token. The host keeps the typed code, error text and submitting flag per
 * token. It passes them, with the view model and a coroutine scope, to InviteBindingGateContent,
 * which renders the form.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.evbetor.ugnix.ui.components.PauseAdsForAction

internal val GateInk = Color(0xFF173D3C)
internal val GateAccent = Color(0xFFE9574D)

/**
 * A null or blank token is never ready, even against a Ready state. For example, Ready for "a"
 * gives true for "a" and false for "b".
 */
fun InviteGateState.isReadyFor(token: String?): Boolean = token?.isNotBlank() == true &&
    this is InviteGateState.Ready &&
    this.token == token

/**
 * Idle carries no token, so it is never checked. Every other state counts only when its token
 * equals the one asked about, so a result for an earlier token is ignored.
 */
fun InviteGateState.isCheckedFor(token: String): Boolean = when (this) {
    is InviteGateState.Checking -> this.token == token
    is InviteGateState.Required -> this.token == token
    is InviteGateState.Ready -> this.token == token
    is InviteGateState.Failed -> this.token == token
    InviteGateState.Idle -> false
}

/**
 * True only while the first check for a token runs; a re-check keeps the earlier state instead.
 */
val InviteGateState.isChecking: Boolean get() = this is InviteGateState.Checking

@Composable
fun InviteBindingGateHost(
    viewModel: InviteBindingGateViewModel,
    token: String?,
    onLogout: () -> Unit,
) {
    // Without a token there is nothing to bind, so nothing is composed.
    if (token.isNullOrBlank()) return
    // The gate is shown only while binding is required or has failed for the current token.
    val state = when (val current = viewModel.state) {
        is InviteGateState.Required -> current.takeIf { it.token == token }
        is InviteGateState.Failed -> current.takeIf { it.token == token }
        else -> null
    } ?: return

    PauseAdsForAction()
    // These three states are keyed by token, so a new token starts with an empty code, no error
    // and no submission in progress.
    val inviteCode = remember(token) { mutableStateOf("") }
    val inputError = remember(token) { mutableStateOf("") }
    val isSubmitting = remember(token) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Caps the dialog at 85% of the screen height. For example, an 800dp screen gives a 680dp
    // maximum.
    val maxDialogHeight = (LocalConfiguration.current.screenHeightDp * 0.85f).dp

    // The dismiss callback is empty and back-press and outside taps are disabled. The dialog goes
    // away only when the state stops being Required or Failed for this token, or through actions
    // in the content such as onLogout.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        ),
    ) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = Color.White,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = maxDialogHeight)
                .testTag("invite-binding-gate"),
        ) {
            InviteBindingGateContent(
                state,
                inviteCode,
                inputError,
                onLogout,
                scope,
                viewModel,
                isSubmitting,
            )
        }
    }
}
