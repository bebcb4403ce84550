/*
 * Loads one splash ad through the WindMill SDK and, once it loads, takes the provider's show slot,
 * adds a full-screen FrameLayout host and shows the ad in it. The listener callbacks and an
 * 8-second timeout coroutine share two local flags. `ended` makes sure only one outcome is
 * handled. `loaded` stops the timeout and any late load failure once a load has succeeded. The
 * listener callbacks post their work through provider.main. The listener and the timeout are both
 * set up before loadAdOnly starts the request.
 */
package com.evbetor.ugnix.ads.tobid

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.splash.WMSplashAd
import com.windmill.sdk.splash.WMSplashAdListener
import com.windmill.sdk.splash.WMSplashAdRequest
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ads.AdValueTrace
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Loads a splash ad and routes its cleanup and result callbacks. */
internal class SplashLoadTask(
    private val activity: Activity,
    private val placementId: String,
    private val provider: ToBidAdProvider,
    private val trace: AdValueTrace,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val onShowStateChanged: (AdShowState) -> Unit,
) : () -> Unit {
    /**
     * Each call builds a new ad and its own flags, so separate invocations share state only
     * through the provider.
     */
    override fun invoke() {
        var ended = false
        var loaded = false
        val metrics = activity.resources.displayMetrics
        // The ad is requested at the screen's full pixel width and height.
        val options = mapOf(
            "ad_key_width" to metrics.widthPixels,
            "ad_key_height" to metrics.heightPixels,
        )
        val splash = WMSplashAd(activity, WMSplashAdRequest(placementId, "", options))
        provider.splash = splash
        lateinit var end: (AdShowState) -> Unit
        // Cleanup may run more than once: the host is already null and the splash reference
        // already cleared after the first run, though destroy is called again.
        fun cleanup() {
            provider.splashHost?.let { host ->
                (host.parent as? ViewGroup)?.removeView(host)
            }
            provider.splashHost = null
            splash.destroy()
            // The identity check leaves a newer splash alone when a later invocation has already
            // replaced provider.splash.
            if (provider.splash === splash) provider.splash = null
        }
        // This handles show outcomes only. The first call cleans up and hands the state to
        // provider.finish, and every later call is ignored. The load-failure, refused-slot and
        // timeout paths set ended themselves and skip finish.
        end = { state ->
            if (!ended) {
                ended = true
                cleanup()
                provider.finish(state)
            }
        }
        splash.setSplashAdListener(object : WMSplashAdListener {
            override fun onSplashAdSuccessLoad(placement: String?) {
                provider.main {
                    // The flag is set before the ended check, so a later onSplashAdFailToLoad is
                    // ignored even when this load came too late to show.
                    loaded = true
                    if (ended) return@main
                    onLoadStateChanged(AdLoadState.Loaded)
                    // The show slot holds the caller's callback for provider.finish; if it is
                    // refused, acquire reports the failure and the ad is discarded.
                    if (!provider.acquire(activity, AdType.SPLASH, onShowStateChanged)) {
                        ended = true
                        cleanup()
                        return@main
                    }
                    // If addContentView or showAd throws, the error goes to end, which removes the
                    // host that may already be attached.
                    runCatching {
                        val host = FrameLayout(activity)
                        activity.addContentView(
                            host,
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                            ),
                        )
                        provider.splashHost = host
                        splash.showAd(host)
                    }.onSuccess {
                        onShowStateChanged(AdShowState.Showing)
                    }.onFailure { error ->
                        end(AdShowState.Failed(error.message ?: "开屏广告展示失败"))
                    }
                }
            }

            override fun onSplashAdFailToLoad(error: WindMillError?, placement: String?) {
                provider.main {
                    // A failure after a successful load is left to the show callbacks rather than
                    // reported as a load failure.
                    if (ended || loaded) return@main
                    ended = true
                    provider.emit(trace, "load_failed", null, error)
                    cleanup()
                    onLoadStateChanged(AdLoadState.Failed(error?.message ?: "开屏广告加载失败"))
                }
            }

            override fun onSplashAdSuccessPresent(info: AdInfo?) {
                provider.main {
                    if (!ended) {
                        provider.emit(trace, "show", info)
                        AdDisplayCoordinator.shown(provider.fullToken)
                        provider.fullCallback?.invoke(AdShowState.Showing)
                    }
                }
            }

            override fun onSplashAdFailToPresent(error: WindMillError?, placement: String?) {
                provider.main {
                    end(AdShowState.Failed(error?.message ?: "开屏广告展示失败"))
                }
            }

            override fun onSplashAdClicked(info: AdInfo?) {
                provider.main {
                    provider.emit(trace, "click", info)
                    // A click ends the ad at once with Dismissed, just as a close ends it with
                    // Closed.
                    end(AdShowState.Dismissed)
                }
            }

            override fun onSplashClosed(info: AdInfo?) {
                provider.main {
                    provider.emit(trace, "close", info)
                    end(AdShowState.Closed)
                }
            }
        })
        // The timeout fires only if nothing has loaded or ended within 8000 ms. It reports a load
        // failure and does not call provider.finish.
        provider.scope.launch {
            delay(8_000)
            if (!ended && !loaded) {
                ended = true
                cleanup()
                onLoadStateChanged(AdLoadState.Failed("开屏广告加载超时"))
            }
        }
        provider.emit(trace, "load_started")
        // This only loads the ad; showing waits for onSplashAdSuccessLoad.
        splash.loadAdOnly()
    }
}
