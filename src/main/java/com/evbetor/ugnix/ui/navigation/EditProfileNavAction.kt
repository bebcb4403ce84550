/*
 * Wraps a NavHostController as a no-argument callback that opens the edit-profile route with
 * EditProfileNavOptions.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class EditProfileNavAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.EditProfile.route, EditProfileNavOptions)
    }
}
