/*
 * Acts as a no-argument callback that starts a new InviteRefreshCoroutine in the supplied scope on
 * each call and does not wait for it to finish.
 */
package com.evbetor.ugnix.ui.navigation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class InviteRefreshLauncher(
    private val scope: CoroutineScope,
    private val viewModel: InviteBindingGateViewModel,
    private val state: InviteGateState,
) : () -> Unit {
    override fun invoke() {
        scope.launch { InviteRefreshCoroutine(viewModel, state)() }
    }
}
