/*
 * A fixed content lambda for the check-in route: it ignores the back stack entry and shows
 * AdCheckinScreen without a controller.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.evbetor.ugnix.ui.screens.engagement.AdCheckinScreen

internal val CheckinContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    AdCheckinScreen()
}
