package com.evbetor.ugnix.ui.screens.withdraw

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.evbetor.ugnix.data.model.UserProfile

// Read and write the withdraw screen's delegated states for the actions built outside it, so each
// read happens when the action runs, not when it is built.

internal fun selectedAmountValue(state: State<Int?>): Int? = state.value

internal fun setSelectedAmountValue(state: MutableState<Int?>, amount: Int?) {
    state.value = amount
}

internal fun userProfileValue(state: State<UserProfile?>): UserProfile? = state.value

internal fun isSubmittingValue(state: State<Boolean>): Boolean = state.value
