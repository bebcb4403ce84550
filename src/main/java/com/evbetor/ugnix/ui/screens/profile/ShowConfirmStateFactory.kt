package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Creates local state for controlling withdraw confirmation dialog visibility. */
internal object ShowConfirmStateFactory : () -> MutableState<Boolean> {
    /**
     * Starts as false, so the confirmation dialog begins hidden.
     */
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
