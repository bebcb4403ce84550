/*
 * Shows the feedback screen for a navigation destination; the screen's back callback pops the top
 * back-stack entry from the injected controller.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.feedback.FeedbackScreen

internal class FeedbackComposable(
    private val navController: NavHostController,
) {

    @Composable
    fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        FeedbackScreen(onBack = { navController.popBackStack() })
    }
}
