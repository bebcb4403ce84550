/*
 * Copies the official code from a Required state into the invite field and clears the error. Any
 * other state makes the cast fail.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.runtime.MutableState

internal class UseOfficialCode(
    private val state: InviteGateState,
    private val codeState: MutableState<String>,
    private val errorState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        val officialState = state as InviteGateState.Required
        codeState.value = officialState.officialCode
        errorState.value = ""
    }
}
