package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.runtime.MutableIntState

/** Writes the amount the picker reports into the screen's selection. */
internal class SelectedAmountChanger(private val selectedAmount: MutableIntState) : (Int) -> Unit {
    override fun invoke(amount: Int) {
        selectedAmount.intValue = amount
    }
}
