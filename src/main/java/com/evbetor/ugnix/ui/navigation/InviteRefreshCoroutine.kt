/*
 * Refreshes the gate through the view model, using the token taken from the Required state.
 */
package com.evbetor.ugnix.ui.navigation

internal class InviteRefreshCoroutine(
    private val viewModel: InviteBindingGateViewModel,
    private val state: InviteGateState,
) {
    suspend operator fun invoke() {
        val token = (state as InviteGateState.Required).token
        viewModel.refresh(token)
    }
}
