/*
 * Renders the privacy policy screen as the content of a navigation destination. Its back action
 * pops the back stack of the navigation controller it was built with.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.settings.PrivacyPolicyScreen

internal class AppNavPrivacyEntry(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {

    override fun invoke(
        it: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        tr: Int,
    ) {
        // Each time the lambda runs it builds a new back action object. The incoming change flags
        // tr are not forwarded, and 0 is passed instead.
        val content: @Composable () -> Unit = { PrivacyPolicyScreen(onBack = AppNavPrivacyBack(navController)) }
        // A compiled composable lambda takes the composer and change flags as its arguments
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
