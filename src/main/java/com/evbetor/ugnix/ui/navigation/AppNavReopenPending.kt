/*
 * Callback that forwards each call to reopenPending on the NewcomerRewardViewModel it holds.
 */
package com.evbetor.ugnix.ui.navigation

import com.evbetor.ugnix.ui.screens.newcomer.NewcomerRewardViewModel

internal class AppNavReopenPending(
    private val viewModel: NewcomerRewardViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.reopenPending()
    }
}
