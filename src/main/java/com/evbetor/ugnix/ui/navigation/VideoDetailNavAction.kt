/*
 * Callback taking a video id, which Screen.VideoDetail.createRoute turns into the route, navigated
 * with VideoDetailNavOptions.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class VideoDetailNavAction(private val navController: NavHostController) : (String) -> Unit {
    override fun invoke(videoId: String) {
        navController.navigate(Screen.VideoDetail.createRoute(videoId), VideoDetailNavOptions)
    }
}
