/*
 * Handles the bind button click: it checks the entered code's length, marks binding as in
 * progress, then starts InviteBindCoroutine in the given scope with the same shared states.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class InviteBindClick(
    private val scope: CoroutineScope,
    private val codeState: MutableState<String>,
    private val errorState: MutableState<String>,
    private val bindingState: MutableState<Boolean>,
    private val viewModel: InviteBindingGateViewModel,
    private val state: InviteGateState,
) : () -> Unit {
    override fun invoke() {
        // Only the length is checked here. For example, a 7-character code sets the error and
        // never launches.
        if (codeState.value.length != 8) {
            errorState.value = "请输入 8 位数字邀请码"
            return
        }
        bindingState.value = true
        scope.launch {
            InviteBindCoroutine(viewModel, state, codeState, errorState, bindingState).invoke()
        }
    }
}
