/*
 * Logout action that calls TokenStore.clear with the held context and then navigates to the login
 * route. The navigation uses the pop-up options for the main route.
 */
package com.evbetor.ugnix.ui.navigation

import android.content.Context
import androidx.navigation.NavHostController
import com.evbetor.ugnix.data.auth.TokenStore

internal class AppNavLogout(
    private val context: Context,
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        TokenStore.clear(context)
        // Runs after the tokens are cleared. If the main route is on the back stack, it and
        // everything above it are popped, so back from login cannot return there.
        navController.navigate(Screen.Login.route, AppNavMainPopUpOptions)
    }
}
