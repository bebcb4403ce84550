/*
 * Renders the quiz route by composing PageInterstitial with the quiz route and false first, then
 * QuizScreen, whose back action pops the stack.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.components.PageInterstitial
import com.evbetor.ugnix.ui.screens.engagement.QuizScreen

@Composable
fun QuizRouteContent(navController: NavHostController) {
    PageInterstitial(
        Screen.Quiz.route,
        false
    )
    QuizScreen(
        onBack = PopBackStackAction(navController)
    )
}
