/*
 * Callback that navigates the held controller to the invite route, configured by InviteNavOptions.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class InviteNavAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Invite.route, InviteNavOptions)
    }
}
