/*
 * Navigation options that skip pushing a destination already on top of the back stack.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavOptionsBuilder

internal val singleTopOptions: NavOptionsBuilder.() -> Unit = {
    launchSingleTop = true
}
