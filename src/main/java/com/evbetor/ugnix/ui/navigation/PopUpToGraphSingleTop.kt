package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

// Clears the whole back stack, including the graph root, before navigating.
internal fun popUpToGraphSingleTop(
    navController: NavHostController
): NavOptionsBuilder.() -> Unit = {
    popUpTo(navController.graph.id, PopUpToInclusive)
    launchSingleTop = true
}
