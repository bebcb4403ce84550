/*
 * Submit callback that calls viewModel.applyWithdraw with the amount and profile.userId only when
 * both are non-null; otherwise a click does nothing.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.evbetor.ugnix.data.model.UserProfile

/**
 * Holds State objects rather than their values, so the amount and profile are read again on each
 * invocation.
 */
internal class WithdrawSubmitAction(
    private val selectedAmount: MutableState<Int?>,
    private val userProfile: State<UserProfile?>,
    private val viewModel: WithdrawViewModel
) : () -> Unit {
    override fun invoke() {
        val amount = selectedAmountValue(selectedAmount)
        if (amount != null) {
            val profile = userProfileValue(userProfile)
            if (profile != null) {
                viewModel.applyWithdraw(amount, profile.userId)
            }
        }
    }
}
