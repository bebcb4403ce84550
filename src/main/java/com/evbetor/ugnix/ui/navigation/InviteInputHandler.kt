/*
 * Handles each value typed into the invite field. A value is kept only when invitationInput
 * returns non-null, which also clears the error; otherwise code and error stay unchanged.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.runtime.MutableState
import com.evbetor.ugnix.data.auth.invitationInput

internal class InviteInputHandler(
    private val codeState: MutableState<String>,
    private val errorState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        invitationInput(value)?.let { accepted ->
            codeState.value = accepted
            errorState.value = ""
        }
    }
}
