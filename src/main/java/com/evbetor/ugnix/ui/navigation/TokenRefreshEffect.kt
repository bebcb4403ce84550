/*
 * Refreshes the invite binding gate with the stored token once, when this effect enters
 * composition.
 */
package com.evbetor.ugnix.ui.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.evbetor.ugnix.data.auth.TokenStore
import kotlinx.coroutines.awaitCancellation

@Composable
internal fun TokenRefreshEffect(
    context: Context,
    inviteBindingGate: InviteBindingGateViewModel,
    currentRoute: State<String?>
) {
    LaunchedEffect(Unit) {
        val token = TokenStore.get(context)
        // A missing or blank token, or starting on the login route, skips the refresh; the route
        // is checked only once.
        if (!token.isNullOrBlank() && currentRoute.value != Screen.Login.route) {
            inviteBindingGate.refresh(token)
        }
        // Keep the effect suspended until it leaves composition.
        awaitCancellation()
    }
}
