/*
 * Wraps a MutableState as an (Int?) -> Unit callback, passing each amount, null included, to
 * setSelectedAmountValue.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import androidx.compose.runtime.MutableState

internal class SelectedAmountUpdater(
    private val selectedAmount: MutableState<Int?>
) : (Int?) -> Unit {
    override fun invoke(amount: Int?) {
        setSelectedAmountValue(selectedAmount, amount)
    }
}
