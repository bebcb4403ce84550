/*
 * Connects Compose screens to the app's Umeng tracker. While the navigation composable is shown,
 * it forwards destination routes and the host's resumed state. It also reports the selected main
 * tab whenever that tab changes. Both entry points do nothing if the application object is not
 * AdVideoApp or yields no tracker.
 */
package com.evbetor.ugnix.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import com.evbetor.ugnix.AdVideoApp

@Composable
private fun rememberUmengTracker(): UmengTracker? {
    val context = LocalContext.current
    // Keyed on context, so the tracker lookup reruns only when the context changes.
    return remember(context) {
        (context.applicationContext as? AdVideoApp)?.umeng
    }
}

@Composable
fun UmengNavigationTracking(navController: NavController) {
    val tracker = rememberUmengTracker() ?: return
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(navController, lifecycle, tracker) {
        val destinationListener = NavController.OnDestinationChangedListener { _, destination, _ ->
            tracker.navigationChanged(destination.route)
        }
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> tracker.hostResumed(true)
                Lifecycle.Event.ON_PAUSE,
                Lifecycle.Event.ON_STOP,
                Lifecycle.Event.ON_DESTROY -> tracker.hostResumed(false)
                else -> Unit
            }
        }
        navController.addOnDestinationChangedListener(destinationListener)
        lifecycle.addObserver(lifecycleObserver)
        // Reports the current state right away, so the tracker starts in sync with the host.
        tracker.hostResumed(lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))

        // Clearing both the resume state and the route leaves the tracker with no active screen
        // once this composable leaves composition or its keys change.
        onDispose {
            navController.removeOnDestinationChangedListener(destinationListener)
            lifecycle.removeObserver(lifecycleObserver)
            tracker.hostResumed(false)
            tracker.navigationChanged(null)
        }
    }
}

@Composable
fun UmengMainTabTracking(
    tab: Int,
    showsCoupons: Boolean
) {
    val tracker = rememberUmengTracker() ?: return
    // Restarts, and so reports again, whenever tab or showsCoupons changes.
    LaunchedEffect(tracker, tab, showsCoupons) {
        tracker.mainTabChanged(tab, showsCoupons)
    }
}
