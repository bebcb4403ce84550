/*
 * Opens the user agreement route on the given controller, and can be passed wherever a no-argument
 * callback is expected.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

@Suppress("FunctionName")
@JvmInline
internal value class NavigateToUserAgreementAction(private val navController: NavHostController) : () -> Unit {

    override operator fun invoke() {
        this.navController.navigate(route = Screen.UserAgreement.route)
    }

}
