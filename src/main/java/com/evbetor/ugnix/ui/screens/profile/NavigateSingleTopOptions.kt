/*
 * Navigation options shared as one stateless object; passing it to navigate sets launchSingleTop,
 * so a destination already on top is not pushed again.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.navigation.NavOptionsBuilder

internal object NavigateSingleTopOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.launchSingleTop = true
    }
}
