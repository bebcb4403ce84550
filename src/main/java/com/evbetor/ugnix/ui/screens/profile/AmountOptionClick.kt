/*
 * Click callback that passes the bound withdraw option's amount to the supplied selection handler.
 */
package com.evbetor.ugnix.ui.screens.profile

import com.evbetor.ugnix.data.model.WithdrawOption

internal class AmountOptionClick(
    private val onAmountSelected: (Int) -> Unit,
    private val option: WithdrawOption
) : () -> Unit {
    override fun invoke() = onAmountSelected(option.amount)
}
