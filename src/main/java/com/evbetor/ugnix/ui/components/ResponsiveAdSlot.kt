/*
 * Shows inline banner and draw ad slots in Compose and runs page interstitials.
 * ResponsiveAdContent tracks whether the lifecycle is resumed and refreshes the loader's
 * configuration on a timer. It rebuilds a load effect whenever the size, attempt count or
 * configuration changes, and that effect writes the load state and native view back into
 * remembered state, which the slot then displays. Failed banners retry on a timer, while draw
 * slots show a placeholder with a manual retry. PageInterstitial reports the page to
 * AdDisplayCoordinator, polls until an interstitial may play, and cancels it when the effect ends.
 */
package com.evbetor.ugnix.ui.components

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ui.screens.xianwan.retryButtonLabel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Follows the ContextWrapper chain recursively until it reaches an Activity. A context that is
 * neither an Activity nor a wrapper yields null, and then the callers below render nothing.
 */
internal fun Context.adActivity(): Activity? =
    when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.adActivity()
        else -> null
    }

/**
 * Passes the view model in as the loader, so ResponsiveAdContent can also be driven by any other
 * InlineAdLoader.
 */
@Composable
fun ResponsiveAdSlot(
    type: AdType,
    modifier: Modifier = Modifier,
    loadDelayMillis: Long = 3_000,
    viewModel: PageAdViewModel = hiltViewModel(),
    waitUntilVisible: Boolean = false,
) = ResponsiveAdContent(type, viewModel, modifier, loadDelayMillis, waitUntilVisible = waitUntilVisible)

@Composable
internal fun ResponsiveAdContent(
    type: AdType,
    loader: InlineAdLoader,
    modifier: Modifier = Modifier,
    loadDelayMillis: Long = 3_000,
    retryDelayMillis: Long = 30_000,
    configurationRefreshMillis: Long = 15_000,
    waitUntilVisible: Boolean = false,
) {
    // Any type other than banner or draw throws IllegalArgumentException during composition.
    require(type == AdType.BANNER || type == AdType.DRAW)
    val cleanMode by AdDisplayCoordinator.cleanCardActive.collectAsState()
    // While the clean-card flag is true nothing is emitted, so every effect below leaves
    // composition.
    if (cleanMode) return
    val activity = LocalContext.current.adActivity()
    val context = activity ?: return
    val lifecycleOwner = LocalLifecycleOwner.current
    // Seeded from the current lifecycle state so the first frame is correct before any event
    // arrives. The observer then recomputes it on every lifecycle event.
    val resumed = remember(lifecycleOwner) {
        mutableStateOf(lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
    }
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, _ ->
            resumed.value = lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    val scope = rememberCoroutineScope()
    // Keyed on type, so switching the ad type resets the state, the native view and the attempt
    // count together.
    val state = remember(type) { mutableStateOf<AdLoadState>(AdLoadState.Loading) }
    val view = remember(type) { mutableStateOf<View?>(null) }
    val attempt = remember(type) { mutableIntStateOf(0) }
    val configurationKey = remember(loader, type) {
        mutableStateOf<String?>(loader.configurationKey(type))
    }
    // Stays false until a refresh succeeds, or until a refresh fails while a key is already known.
    val configurationChecked = remember(loader, type) { mutableStateOf(false) }
    val visible = remember { mutableStateOf(false) }
    // The loop runs only while resumed. A pause cancels it through the key change, and resuming
    // restarts it with an immediate refresh. Cancellation is rethrown so the loop stops promptly;
    // other errors wait configurationRefreshMillis (15 s by default) before the next try.
    LaunchedEffect(loader, type, resumed.value, configurationRefreshMillis) {
        if (!resumed.value) return@LaunchedEffect
        while (isActive) {
            try {
                loader.refreshConfiguration()
                configurationKey.value = loader.configurationKey(type)
                configurationChecked.value = true
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // With an earlier key the slot can go on with the last known configuration. With
                // no key, configurationChecked stays false.
                if (configurationKey.value != null) {
                    configurationChecked.value = true
                }
            }
            delay(configurationRefreshMillis)
        }
    }
    // Only failed banners retry automatically. After retryDelayMillis (30 s by default) the
    // attempt counter is incremented; it is a key of the load effect below, so loading restarts.
    // Any change in state, resume or visibility cancels the pending wait and starts it over.
    LaunchedEffect(state.value, resumed.value, visible.value, waitUntilVisible) {
        if (type == AdType.BANNER && state.value is AdLoadState.Failed &&
            resumed.value && (!waitUntilVisible || visible.value)
        ) {
            delay(retryDelayMillis)
            attempt.intValue += 1
        }
    }
    val slotModifier = if (waitUntilVisible) {
        modifier.fillMaxWidth()
            .heightIn(min = 1.dp)
            .onGloballyPositioned { visible.value = !it.boundsInWindow().isEmpty }
    } else {
        modifier.fillMaxWidth()
    }
    BoxWithConstraints(
        modifier = slotModifier.testTag("responsive-${type.name.lowercase()}"),
        contentAlignment = Alignment.Center,
        propagateMinConstraints = false,
    ) {
        val density = LocalDensity.current
        val widthPx = with(density) { maxWidth.roundToPx() }
        // Only draw ads pass a height, and only when the parent bounds it. Banners pass 0.
        val heightPx = if (type == AdType.DRAW && constraints.hasBoundedHeight) {
            with(density) { maxHeight.roundToPx() }
        } else {
            0
        }
        // A change to any of these keys disposes the current load effect and builds a new one. For
        // example, a width change after rotation reloads at the new size.
        DisposableEffect(
            loader,
            type,
            widthPx,
            heightPx,
            attempt.intValue,
            configurationKey.value,
            configurationChecked.value,
            waitUntilVisible,
        ) {
            // The effect gets the state holders themselves, so it can read visibility and resume
            // state and write the state and the view. It is applied to this DisposableEffect
            // scope.
            ResponsiveAdContentEffect(
                type = type,
                widthPx = widthPx,
                heightPx = heightPx,
                loadDelayMillis = loadDelayMillis,
                scope = scope,
                loader = loader,
                activity = context,
                configurationCheckedDelegate = configurationChecked,
                configurationKeyDelegate = configurationKey,
                attemptDelegate = attempt,
                waitUntilVisible = waitUntilVisible,
                inViewportDelegate = visible,
                resumedDelegate = resumed,
                stateDelegate = state,
                nativeDelegate = view,
            )(this)
        }
        if (state.value == AdLoadState.Loading || state.value == AdLoadState.Success) {
            view.value?.let { nativeView ->
                key(nativeView) {
                    // While loading, the view is kept collapsed to zero height.
                    AndroidView(
                        modifier = when {
                            // Draw ads fill the slot even while loading, whereas banners stay
                            // collapsed until Success.
                            type == AdType.DRAW ->
                                Modifier.fillMaxSize()
                            state.value == AdLoadState.Loading ->
                                Modifier.fillMaxWidth().height(0.dp)
                            else -> Modifier.fillMaxWidth().wrapContentHeight()
                        },
                        factory = ResponsiveAdContentViewFactory(nativeView),
                    )
                }
            }
        }
        // Draw slots show a message chosen by state instead of leaving the area empty. The manual
        // retry is disabled while the page is not resumed.
        if (type == AdType.DRAW && state.value != AdLoadState.Success) {
            Column(Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    when (state.value) {
                        AdLoadState.Loading -> "视频加载中…"
                        AdLoadState.Dismissed -> "暂无视频推荐"
                        else -> "暂无视频，请稍后重试"
                    },
                )
                if (state.value is AdLoadState.Failed) {
                    TextButton(
                        onClick = { attempt.intValue += 1 },
                        enabled = resumed.value,
                    ) { retryButtonLabel() }
                }
            }
        }
    }
}

@Composable
fun PageInterstitial(
    pageKey: String,
    enabled: Boolean = true,
    viewModel: PageAdViewModel = hiltViewModel(),
) {
    val cleanMode by AdDisplayCoordinator.cleanCardActive.collectAsState()
    val activity = LocalContext.current.adActivity()
    val context = activity ?: return
    val owner = LocalLifecycleOwner.current
    // pageChanged runs on every restart of this effect, including when enabled or cleanMode
    // changes, and before either flag is checked.
    LaunchedEffect(pageKey, enabled, owner, viewModel, cleanMode) {
        AdDisplayCoordinator.pageChanged(pageKey)
        try {
            if (!enabled || cleanMode) return@LaunchedEffect
            // Poll every 250 ms until the page is resumed and an interstitial is allowed.
            delay(250)
            while (isActive) {
                if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    // The wait is recomputed on each pass and slept in slices of at most 1,000 ms
                    // plus the 250 ms poll. A 4,500 ms wait therefore rechecks the lifecycle
                    // roughly every 1.25 s.
                    val waitMillis = AdDisplayCoordinator.interstitialDelayMillis()
                    if (waitMillis > 0) {
                        delay(waitMillis.coerceAtMost(1_000))
                    } else if (runCatching { AdDisplayCoordinator.assertAllowed(AdType.INTERSTITIAL) }.isSuccess) {
                        // The lambda passed along checks whether the page is still resumed and
                        // this coroutine still active. A false result is reported to the
                        // coordinator as a failure.
                        val shown = viewModel.ads.playInterstitial(
                            context,
                            { owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && isActive },
                        )
                        if (!shown) AdDisplayCoordinator.interstitialFailed()
                    }
                }
                delay(250)
            }
        } finally {
            // This runs on every exit, including the early return when the page is disabled and
            // cancellation on key changes or on leaving composition.
            viewModel.ads.cancelInterstitial()
        }
    }
}
