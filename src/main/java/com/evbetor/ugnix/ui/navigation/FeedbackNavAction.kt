/*
 * A no-argument callback that navigates the held controller to the feedback route, using
 * FeedbackNavOptions.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class FeedbackNavAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Feedback.route, FeedbackNavOptions)
    }
}
