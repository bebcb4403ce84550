/*
 * Creates an interstitial for the placement, stores it as provider.interstitial, attaches a
 * listener and starts loading with a 30-second timeout. The timeout coroutine and the load
 * callbacks share a local loading flag. Only the first of timeout, success or failure that finds
 * the flag set and provider.alive(activity) true reports through onLoadStateChanged. Show, click,
 * close and video-error callbacks go through provider.main to the provider's shared show state and
 * to the click and close actions.
 */
package com.evbetor.ugnix.ads.taku

import android.app.Activity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class InterstitialLoadAction(
    private val activity: Activity,
    private val placementId: String,
    private val provider: TakuAdProvider,
    private val trace: AdValueTrace,
    private val onLoadStateChanged: (AdLoadState) -> Unit
) : () -> Unit {
    override fun invoke() {
            val interstitialAd = ATInterstitial(activity, placementId).also { provider.interstitial = it }
            // Each reporting path clears this flag before calling onLoadStateChanged, so each
            // invoke reports at most one load state.
            var loading = true
            // Runs on provider.scope; after 30,000 ms it reports a timeout failure unless a load
            // callback has already cleared the flag.
            val timeout = provider.scope.launch {
                delay(30_000L)
                if (loading && provider.alive(activity)) {
                    loading = false
                    onLoadStateChanged(AdLoadState.Failed("广告加载超时，请重试"))
                }
            }
            interstitialAd.setAdListener(object : ATInterstitialListener {
                override fun onInterstitialAdLoaded() = provider.main {
                    if (loading && provider.alive(activity)) {
                        loading = false
                        // The flag is already false, so the timeout could not report anyway;
                        // cancelling just stops the pending coroutine.
                        timeout.cancel()
                        onLoadStateChanged(AdLoadState.Success)
                    }
                }

                override fun onInterstitialAdLoadFail(error: AdError) = provider.main {
                    if (loading && provider.alive(activity)) {
                        loading = false
                        timeout.cancel()
                        provider.emit(trace, "load_failed")
                        onLoadStateChanged(AdLoadState.Failed(provider.error(error)))
                    }
                }

                override fun onInterstitialAdClicked(info: ATAdInfo) =
                    provider.main(InterstitialClickAction(provider, trace, info))

                override fun onInterstitialAdShow(info: ATAdInfo) = provider.main {
                    provider.emit(trace, "show", info)
                    // Marks the full-screen token as shown before the show callback receives
                    // Showing.
                    AdDisplayCoordinator.shown(provider.fullToken)
                    provider.interstitialCallback?.invoke(AdShowState.Showing)
                }

                override fun onInterstitialAdClose(info: ATAdInfo) =
                    provider.main(InterstitialCloseAction(provider, trace, info))

                override fun onInterstitialAdVideoStart(info: ATAdInfo) = Unit

                override fun onInterstitialAdVideoEnd(info: ATAdInfo) = Unit

                override fun onInterstitialAdVideoError(error: AdError) = provider.main {
                    provider.finish(AdShowState.Failed("广告播放异常，请稍后重试"))
                }
            })
            // The listener is attached before load() so that load results reach the flag checks
            // above.
            provider.emit(trace, "load_started")
            interstitialAd.load()
    }
}
