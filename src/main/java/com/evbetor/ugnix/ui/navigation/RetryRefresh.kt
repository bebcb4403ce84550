/*
 * Retries the invite check by launching viewModel.refresh for the failed token. It must be built
 * with a Failed state, because the cast runs inside the coroutine.
 */
package com.evbetor.ugnix.ui.navigation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RetryRefresh(
    private val scope: CoroutineScope,
    private val viewModel: InviteBindingGateViewModel,
    private val state: InviteGateState,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            val failed = state as InviteGateState.Failed
            viewModel.refresh(failed.token)
        }
    }
}
