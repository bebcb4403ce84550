/*
 * Navigation options that pop the back stack up to the main route, and remove the main route
 * itself too.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavOptionsBuilder

internal object AppNavMainPopUpOptions : (NavOptionsBuilder) -> Unit {

    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.popUpTo(Screen.Main.route, AppNavPopUpToInclusive)
    }
}
