/*
 * Shows VideoDetailScreen for the video named by the entry's "videoId" argument, and back pops the
 * stack.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.video.VideoDetailScreen

@Composable
fun VideoDetailRouteContent(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    // A missing arguments bundle or a missing "videoId" key both yield an empty id.
    val videoId = backStackEntry.arguments?.getString("videoId") ?: ""
    VideoDetailScreen(
        videoId = videoId,
        onBack = PopBackStackAction(navController)
    )
}
