/*
 * Starts one interstitial load. It builds the ad, records it on the provider, and launches a
 * 30-second timeout in provider.scope. It then attaches a listener that shares the timeout's
 * loading flag and Job, and calls loadAd. Because the listener needs the Job, the timeout is
 * launched first.
 */
package com.evbetor.ugnix.ads.tobid

import android.app.Activity

import com.windmill.sdk.interstitial.WMInterstitialAd
import com.windmill.sdk.interstitial.WMInterstitialAdRequest
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

internal class InterstitialLoadAction(
    private val activity: Activity,
    private val placementId: String,
    private val provider: ToBidAdProvider,
    private val trace: AdValueTrace?,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val ad = WMInterstitialAd(activity, WMInterstitialAdRequest(placementId, "", mapOf()))
        // Overwrites any interstitial already stored on the provider.
        provider.interstitial = ad
        // The flag starts true. Whichever of the timeout or a listener action clears it first
        // settles the load.
        val loading = Ref.BooleanRef().apply { element = true }
        val timeout = provider.scope.launch { interstitialTimeout(loading, ad, onLoadStateChanged) }
        ad.setInterstitialAdListener(
            InterstitialListener(provider, loading, activity, timeout, trace, onLoadStateChanged)
        )
        provider.emit(trace, "load_started")
        // loadAd is called only after the listener is set and load_started is emitted.
        ad.loadAd()
    }
}
