/*
 * Builds the click callback for one withdraw option; the selection it compares against is fixed
 * when the callback is created.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import com.evbetor.ugnix.data.model.WithdrawOption

internal class WithdrawAmountSelectAction(
    private val onSelectAmount: (Int?) -> Unit,
    private val selectedAmount: Int?,
    private val option: WithdrawOption
) : () -> Unit {
    override fun invoke() {
        val targetAmount = option.amount
        // Tapping the already selected amount clears the selection
        val nextAmount = if (selectedAmount == targetAmount) null else option.amount
        // With selectedAmount 100 and option amount 100 it sends null; with 50 selected it sends
        // 100.
        onSelectAmount(nextAmount)
    }
}
