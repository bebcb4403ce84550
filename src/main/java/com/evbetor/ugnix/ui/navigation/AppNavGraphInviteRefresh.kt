/*
 * Refreshes the invite binding gate from an effect tied to composition.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
internal fun AppNavGraphInviteRefresh(
    inviteBindingGate: InviteBindingGateViewModel,
    token: String
) {
    // Keyed on token, so a changed token restarts the refresh.
    LaunchedEffect(token) {
        inviteBindingGate.refresh(token, false)
    }
}
