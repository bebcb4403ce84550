/*
 * Builds a WindMill banner for an inline host when invoked and reports its outcome through
 * onLoadStateChanged. A disposer stored in provider.inline under the host destroys the view,
 * clears the host and sets disposed. Every listener callback hops to provider.main and does
 * nothing once disposed is true. The loaded flag is shared between the load callbacks and a
 * 30-second timeout coroutine, so whichever settles first reports and the other stays silent. The
 * listener, host attachment, coordinator registration and timeout are all in place before loadAd
 * is called.
 */
package com.evbetor.ugnix.ads.tobid

import android.app.Activity
import android.view.View

import com.windmill.sdk.WindMillError
import com.windmill.sdk.banner.WMBannerAdListener
import com.windmill.sdk.banner.WMBannerAdRequest
import com.windmill.sdk.banner.WMBannerView
import com.windmill.sdk.models.AdInfo
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdSizeDp
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.InlineBannerHost

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class BannerAdViewCreation(
    private val activity: Activity,
    private val provider: ToBidAdProvider,
    private val host: InlineBannerHost,
    private val sizeDp: AdSizeDp,
    private val trace: AdValueTrace?,
    private val placementId: String,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val view = WMBannerView(activity)
        var disposed = false
        var loaded = false
        // Whoever removes and runs this entry, whether the close callback or the timeout below,
        // turns every later listener callback into a no-op.
        provider.inline.put(host) {
            disposed = true
            view.destroy()
            host.removeAllViews()
        }

        view.setBannerAdListener(object : WMBannerAdListener {
            override fun onAdLoadSuccess(placementId: String?) {
                provider.main {
                    if (!disposed && provider.alive(activity)) {
                        loaded = true
                        host.refreshBannerSize()
                        provider.emit(trace, "load_ready")
                        onLoadStateChanged(AdLoadState.Success)
                    }
                }
            }

            override fun onAdLoadError(error: WindMillError?, placementId: String?) {
                provider.main {
                    if (!disposed && provider.alive(activity)) {
                        // Setting loaded on error as well stops the timeout from reporting a
                        // second Failed state.
                        loaded = true
                        onLoadStateChanged(AdLoadState.Failed(provider.error(error)))
                    }
                }
            }

            override fun onAdShown(info: AdInfo?) {
                provider.main {
                    if (!disposed) {
                        host.refreshBannerSize()
                        provider.emit(trace, "show", info)
                    }
                }
            }

            override fun onAdClicked(info: AdInfo?) {
                provider.main { if (!disposed) provider.emit(trace, "click", info) }
            }

            override fun onAdClosed(info: AdInfo?) {
                provider.main {
                    if (disposed) return@main
                    // Running the stored disposer destroys the view and empties the host before
                    // Dismissed is reported.
                    provider.inline.remove(host)?.invoke()
                    AdDisplayCoordinator.unregister(host)
                    onLoadStateChanged(AdLoadState.Dismissed)
                }
            }

            override fun onAdAutoRefreshed(info: AdInfo?) {
                provider.main {
                    if (!disposed) {
                        host.refreshBannerSize()
                        provider.emit(trace, "load_ready", info)
                    }
                }
            }

            // Auto-refresh failures emit no trace event and change no load state.
            override fun onAdAutoRefreshFail(error: WindMillError?, placementId: String?) = Unit
        })
        host.attachBanner(view)
        // INVISIBLE rather than GONE keeps the host's layout space while the coordinator hides it.
        AdDisplayCoordinator.register(host) { hidden ->
            host.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
        }

        // Give up if the banner has not loaded within 30 seconds.
        provider.scope.launch {
            delay(30_000L)
            // For example, a success at 5 seconds sets loaded, so this check skips the failure at
            // 30 000 ms.
            if (!disposed && !loaded) {
                loaded = true
                provider.inline.remove(host)?.invoke()
                AdDisplayCoordinator.unregister(host)
                onLoadStateChanged(AdLoadState.Failed("广告加载超时，请重试"))
            }
        }
        // The requested size goes to the SDK as width and height request options.
        val options = mapOf(
            "ad_key_width" to sizeDp.width,
            "ad_key_height" to sizeDp.height,
        )
        provider.emit(trace, "load_started")
        view.loadAd(WMBannerAdRequest(placementId, "", options))
    }
}
