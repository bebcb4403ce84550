package com.evbetor.ugnix.ui.components

import android.view.View
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import kotlinx.coroutines.delay

/**
 * One feed ad at the slot's width, loaded through [model] and released when it leaves composition
 * or is replaced. A positive [refreshIntervalMillis] loads a fresh ad that often; 0 keeps the
 * first. As in [ResponsiveAdContent], the view is attached collapsed while it loads (some SDKs
 * render only when attached), and a failed or dismissed ad leaves the slot empty.
 */
@Composable
fun FeedAdContent(
    model: FeedAdLoader,
    refreshIntervalMillis: Long,
    modifier: Modifier = Modifier,
) {
    val cleanMode by AdDisplayCoordinator.cleanCardActive.collectAsState()
    if (cleanMode) return
    val activity = LocalContext.current.adActivity() ?: return
    var round by remember { mutableIntStateOf(0) }
    val state = remember { mutableStateOf<AdLoadState>(AdLoadState.Loading) }
    val view = remember { mutableStateOf<View?>(null) }
    if (refreshIntervalMillis > 0) {
        LaunchedEffect(round, refreshIntervalMillis) {
            delay(refreshIntervalMillis)
            round += 1
        }
    }
    BoxWithConstraints(modifier.fillMaxWidth().testTag("feed-ad")) {
        val widthPx = with(LocalDensity.current) { maxWidth.roundToPx() }
        DisposableEffect(model, widthPx, round) {
            // Callbacks of a released ad no longer write state.
            var live = true
            state.value = AdLoadState.Loading
            val owned = model.load(activity, widthPx) { if (live) state.value = it }
            view.value = owned
            onDispose {
                live = false
                model.release(owned)
                view.value = null
            }
        }
        val nativeView = view.value
        if (nativeView != null && (state.value == AdLoadState.Loading || state.value == AdLoadState.Success)) {
            key(nativeView) {
                AndroidView(
                    modifier = if (state.value == AdLoadState.Success) {
                        Modifier.fillMaxWidth().wrapContentHeight()
                    } else {
                        Modifier.fillMaxWidth().height(0.dp)
                    },
                    factory = ResponsiveAdContentViewFactory(nativeView),
                )
            }
        }
    }
}
