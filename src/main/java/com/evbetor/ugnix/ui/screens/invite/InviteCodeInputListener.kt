/*
 * Passes each text change through invitationInput and stores only non-null results, so a null
 * result leaves the stored code unchanged.
 */
package com.evbetor.ugnix.ui.screens.invite

import androidx.compose.runtime.MutableState
import com.evbetor.ugnix.data.auth.invitationInput

class InviteCodeInputListener(
    private val inviteCode: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        invitationInput(value)?.let { inviteCode.value = it }
    }
}
