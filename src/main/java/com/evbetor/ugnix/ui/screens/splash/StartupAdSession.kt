/*
 * Runs the splash screen's startup ad. start counts down a wait, then loads the ad under a
 * timeout. Every exit converges on finish: scope completion, timeout, ad failure, dismiss or
 * close, a thrown load, or a promotion tap. The Compose-observable fields let the UI follow
 * progress. finish runs its body at most once and sets entryReady to true. AdDisplayCoordinator
 * brackets the session with beginStartup and endStartup.
 */
package com.evbetor.ugnix.ui.screens.splash

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdShowState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class StartupAdSession {
    var entryReady by mutableStateOf(false)
        private set
    var pending by mutableStateOf(false)
        private set
    var remainingSeconds by mutableStateOf(0)
        private set
    var presented by mutableStateOf(false)
        private set

    /**
     * These flags make start effective at most once; nothing restarts a finished session.
     */
    private var started = false
    private var finished = false
    private var startup: Job? = null
    private var timeout: Job? = null
    private var scopeCompletion: DisposableHandle? = null
    private var cancelAd: (() -> Unit)? = null

    fun start(
        scope: CoroutineScope,
        timeoutMillis: Long,
        waitMillis: Long = 2_000L,
        splashEnabled: Boolean = true,
        cancelAd: () -> Unit,
        loadAd: (onLoad: (AdLoadState) -> Unit, onShow: (AdShowState) -> Unit) -> Unit
    ) {
        if (started || finished) return
        if (!scope.isActive) {
            finish()
            return
        }
        started = true
        this.cancelAd = cancelAd
        pending = true
        AdDisplayCoordinator.beginStartup(this)
        scopeCompletion = scope.coroutineContext[Job]?.invokeOnCompletion { finish() }
        // invokeOnCompletion runs the handler at once if the Job has already completed, so finish
        // may already have run here.
        if (finished) return

        // Rounds up to whole seconds: 2_000 gives 2, 1_500 gives 2, and 0 gives 0 and skips the
        // loop.
        remainingSeconds = ((waitMillis + 999) / 1000).toInt()
        startup = scope.launch {
            var remaining = waitMillis
            while (remaining > 0) {
                // For example, waitMillis 2_500 steps 1_000, 1_000, then 500, and remainingSeconds
                // goes 2, 1, 0.
                val step = minOf(1_000L, remaining)
                delay(step)
                remaining -= step
                remainingSeconds = ((remaining + 999) / 1000).toInt()
            }
            if (finished) return@launch
            if (!splashEnabled) {
                finish()
                return@launch
            }
            // The timeout starts only once loading begins. It ends the session only while no ad
            // has been presented.
            timeout = scope.launch {
                delay(timeoutMillis)
                cancelIfLoading()
            }
            try {
                loadAd(
                    { state ->
                        if (!finished && (state is AdLoadState.Failed || state == AdLoadState.Dismissed)) finish()
                    },
                    { state ->
                        if (!finished) when (state) {
                            AdShowState.Showing,
                            AdShowState.Clicked -> {
                                // A visible ad cancels the timeout, so the session then waits for
                                // Closed or Failed.
                                presented = true
                                timeout?.cancel()
                            }
                            AdShowState.Closed,
                            is AdShowState.Failed -> finish()
                            else -> Unit
                        }
                    }
                )
            } catch (_: Exception) {
                finish()
            }
        }
    }

    fun cancelIfLoading() {
        if (pending && !presented) finish()
    }

    fun openPromotion(action: () -> Unit) {
        // A promotion is taken only during the countdown and before an ad is shown. finish runs
        // first, so the session is closed even if action throws.
        if (!finished && pending && !presented && remainingSeconds > 0) {
            finish()
            action()
        }
    }

    fun finish() {
        if (finished) return
        finished = true
        scopeCompletion?.dispose()
        scopeCompletion = null
        startup?.cancel()
        timeout?.cancel()
        // The finally block resets state, marks entry ready and notifies the coordinator even if
        // cancelAd throws.
        try {
            cancelAd?.invoke()
        } finally {
            cancelAd = null
            startup = null
            timeout = null
            pending = false
            entryReady = true
            AdDisplayCoordinator.endStartup(this)
        }
    }
}
