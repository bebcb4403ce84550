/*
 * Runs as a Compose disposable effect that loads one inline ad once the screen is resumed and, if
 * required, in the viewport. A snapshotFlow watches those two states, and collectLatest reruns the
 * load step on each change. A load goes ahead only when the configuration is checked, the sizes
 * are positive and the ad is not dismissed. The loaded view is published through nativeDelegate,
 * and disposal silences callbacks, cancels the job and releases that view.
 */
package com.evbetor.ugnix.ui.components

import android.app.Activity
import android.util.Log
import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class ResponsiveAdContentEffect(
    private val type: AdType,
    private val widthPx: Int,
    private val scope: CoroutineScope,
    private val configurationCheckedDelegate: MutableState<Boolean>,
    private val attemptDelegate: MutableIntState,
    private val stateDelegate: MutableState<AdLoadState>,
    private val waitUntilVisible: Boolean,
    private val resumedDelegate: MutableState<Boolean>,
    private val inViewportDelegate: MutableState<Boolean>,
    private val heightPx: Int,
    private val loadDelayMillis: Long,
    private val loader: InlineAdLoader,
    private val activity: Activity,
    private val configurationKeyDelegate: MutableState<String?>,
    private val nativeDelegate: MutableState<View?>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        // live keeps loader callbacks from writing state after disposal.
        var live = true
        var owned: View? = null
        // A dismissed ad keeps its Dismissed state rather than showing a loading placeholder.
        if (stateDelegate.value != AdLoadState.Dismissed) {
            stateDelegate.value = AdLoadState.Loading
        }
        val job = scope.launch {
            snapshotFlow {
                resumedDelegate.value && (!waitUntilVisible || inViewportDelegate.value)
            }
                .collectLatest { ready ->
                if (!ready || !configurationCheckedDelegate.value || configurationKeyDelegate.value == null || owned != null ||
                    widthPx <= 0 || (type == AdType.DRAW && heightPx <= 0) ||
                    stateDelegate.value == AdLoadState.Dismissed
                ) {
                    // Skipping when a view is already owned stops a later change in readiness from
                    // loading a second ad; only DRAW ads need a height, so heightPx 0 blocks DRAW
                    // but not BANNER.
                    return@collectLatest
                }
                stateDelegate.value = AdLoadState.Loading
                // A change in readiness cancels this block, so leaving the screen during the delay
                // or polling abandons the load.
                delay(loadDelayMillis)
                // Poll until the display coordinator allows this ad type.
                while (runCatching { AdDisplayCoordinator.assertAllowed(type) }.isFailure) delay(1_000)
                owned = loader.load(activity, type, widthPx, heightPx) { state ->
                    if (live) {
                        if (type == AdType.BANNER && state is AdLoadState.Failed) Log.w("AdBanner", "Banner load failed: ${state.message}")
                        stateDelegate.value = state
                    }
                }
                nativeDelegate.value = owned
            }
        }
        return effectScope.onDispose {
            live = false
            job.cancel()
            // Only a view whose load finished is released.
            owned?.let { loader.release(it) }
            nativeDelegate.value = null
        }
    }
}
