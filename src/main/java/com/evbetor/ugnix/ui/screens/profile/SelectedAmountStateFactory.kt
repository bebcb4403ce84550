package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

/** Creates local state for selected withdraw amount as an int value. */
internal object SelectedAmountStateFactory : () -> MutableIntState {
    /**
     * Starts at 0 until onSelect stores a chosen amount.
     */
    override fun invoke(): MutableIntState = mutableIntStateOf(0)
}
