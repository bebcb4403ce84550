/*
 * Links the shared selected-amount state to the amount selector. It reads the current value for
 * display and gives the selector a changer bound to the same state object.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import com.evbetor.ugnix.data.model.WithdrawOption

private class WithdrawAmountSection(
    private val withdrawOptions: List<WithdrawOption>,
    private val selectedAmount: MutableIntState
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Reading intValue inside the composable subscribes this item to the state, so any change
        // to the selected amount recomposes it.
        val selected = selectedAmount.intValue
        // Keyed on the state object, the changer is rebuilt only when a different state is passed,
        // not on each value change.
        val onSelect = remember(selectedAmount) {
            SelectedAmountChanger(selectedAmount)
        }
        WithdrawAmountSelector(withdrawOptions, selected, onSelect)
    }
}
