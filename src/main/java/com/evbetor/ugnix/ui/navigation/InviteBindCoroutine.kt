/*
 * Runs one bind attempt with the Required state's token and the entered code, then clears the
 * in-progress flag even if bind throws.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.runtime.MutableState

internal class InviteBindCoroutine(
    private val viewModel: InviteBindingGateViewModel,
    private val state: InviteGateState,
    private val codeState: MutableState<String>,
    private val errorState: MutableState<String>,
    private val bindingState: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        try {
            val token = (state as InviteGateState.Required).token
            // A null result from bind is stored as an empty string, replacing any earlier error
            // message.
            errorState.value = viewModel.bind(token, codeState.value).orEmpty()
        } finally {
            bindingState.value = false
        }
    }
}
