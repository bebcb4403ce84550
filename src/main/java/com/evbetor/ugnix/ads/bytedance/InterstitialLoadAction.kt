/*
 * Runs one full-screen interstitial load through the TTAdSdk ad manager. A ticket number is
 * compared against provider.interstitialTicket so that only the latest request may report. Three
 * outcomes race to settle the request: a 30-second timeout coroutine, the SDK error callback and
 * the loaded or cached callbacks. A local finished flag shared by all three lets only the first
 * one reach onLoadStateChanged. Loaded and cached callbacks go through handleLoaded, which stores
 * the ad in provider.interstitial and reports Success only once its mediation manager is ready.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The ticket is checked when the action is invoked, not when it is built, so a newer request
 * issued in between turns this one into a no-op.
 */
internal class InterstitialLoadAction(
    private val ticket: Int,
    private val provider: ByteDanceAdProvider,
    private val loadingTrace: AdValueTrace?,
    private val activity: Activity,
    private val placementId: String,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (ticket != provider.interstitialTicket) return
        // The timeout coroutine and every listener callback share this flag; once it is true, all
        // later outcomes of this request are ignored.
        var finished = false
        val timeout = provider.scope.launch {
            delay(30_000L)
            if (!finished && ticket == provider.interstitialTicket) {
                loadingTrace?.failed("插屏加载超时")
                finished = true
                // This request is being given up, so whatever interstitial the provider holds is
                // destroyed and cleared.
                provider.interstitial?.mediationManager?.destroy()
                provider.interstitial = null
                onLoadStateChanged(AdLoadState.Failed("广告加载超时，请重试"))
            }
        }
        loadingTrace?.emit("load_started") { null }
        TTAdSdk.getAdManager().createAdNative(activity)
            .loadFullScreenVideoAd(
                AdSlot.Builder()
                    .setCodeId(placementId)
                    .setOrientation(1)
                    .setMediationAdSlot(mediationAdSlotBuilder(provider.sdkOptions).setMuted(true).build())
                    .build(),
                object : TTAdNative.FullScreenVideoAdListener {
                    override fun onError(code: Int, message: String?) {
                        // The error switches to provider.main before it touches finished or the
                        // load state, as handleLoaded does for the success paths.
                        provider.main {
                            if (!finished && ticket == provider.interstitialTicket) {
                                loadingTrace?.failed("$code ${message.orEmpty()}")
                                finished = true
                                timeout.cancel()
                                onLoadStateChanged(AdLoadState.Failed("暂无插屏广告（$code），请重试"))
                            }
                        }
                    }

                    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                        handleLoaded(provider, activity, ticket, { finished }, { finished = true }, loadingTrace, timeout, onLoadStateChanged, ad)
                    }

                    override fun onFullScreenVideoCached() {
                        // This overload carries no ad, so it passes the already stored
                        // provider.interstitial and relies on that ad becoming ready.
                        handleLoaded(provider, activity, ticket, { finished }, { finished = true }, loadingTrace, timeout, onLoadStateChanged, provider.interstitial)
                    }

                    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                        handleLoaded(provider, activity, ticket, { finished }, { finished = true }, loadingTrace, timeout, onLoadStateChanged, ad)
                    }

                },
            )
    }

    private fun handleLoaded(
        provider: ByteDanceAdProvider,
        activity: Activity,
        ticket: Int,
        isFinished: () -> Boolean,
        markFinished: () -> Unit,
        loadingTrace: AdValueTrace?,
        timeout: kotlinx.coroutines.Job,
        onLoadStateChanged: (AdLoadState) -> Unit,
        ad: TTFullScreenVideoAd?,
    ) {
        provider.main {
            // A result for a stale or finished request is dropped and its ad released.
            if (!provider.alive(activity) || ticket != provider.interstitialTicket || isFinished()) {
                // The provider's current ad is kept; only a different ad, which nothing still
                // needs, is destroyed.
                if (ad !== provider.interstitial) {
                    ad?.mediationManager?.destroy()
                }
                return@main
            }
            // A null ad keeps the interstitial that was stored before.
            if (ad != null) provider.interstitial = ad
            // If the ad is not ready, nothing is reported, and the request stays open for a later
            // cached callback or the timeout.
            if (provider.interstitial?.mediationManager?.isReady == true) {
                recordMediationLoadReady(loadingTrace) { provider.interstitial?.mediationManager }
                markFinished()
                timeout.cancel()
                onLoadStateChanged(AdLoadState.Success)
            }
        }
    }
}
