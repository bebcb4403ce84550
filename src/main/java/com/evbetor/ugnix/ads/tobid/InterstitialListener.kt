/*
 * Turns each WindMill interstitial callback into an action object and hands it to provider.main,
 * so the listener itself holds no logic. The load success and error actions receive the same
 * loading flag and timeout Job that InterstitialLoadAction created. This lets them settle the load
 * that the 30-second timeout coroutine is also watching. The play, click and close actions get
 * only the provider, trace and ad info or error. Play end queues nothing.
 */
package com.evbetor.ugnix.ads.tobid

import android.app.Activity

import com.windmill.sdk.WindMillError
import com.windmill.sdk.interstitial.WMInterstitialAdListener
import com.windmill.sdk.models.AdInfo
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job

internal class InterstitialListener(
    private val provider: ToBidAdProvider,
    private val loading: Ref.BooleanRef,
    private val activity: Activity,
    private val timeout: Job,
    private val trace: AdValueTrace?,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
) : WMInterstitialAdListener {
    override fun onInterstitialAdLoadSuccess(id: String?) {
        // The loading flag passed here is the one interstitialTimeout checks before failing the
        // load. Clearing it first makes the timeout return without acting.
        provider.main(InterstitialLoadSuccessAction(loading, provider, activity, timeout, trace, onLoadStateChanged))
    }

    override fun onInterstitialAdLoadError(error: WindMillError?, id: String?) {
        provider.main(
            InterstitialLoadErrorAction(loading, provider, activity, timeout, trace, onLoadStateChanged, error)
        )
    }

    override fun onInterstitialAdPlayStart(info: AdInfo?) {
        provider.main(InterstitialPlayStartAction(provider, trace, info))
    }

    /**
     * Play end is deliberately empty, so no action runs for it.
     */
    override fun onInterstitialAdPlayEnd(info: AdInfo?) {
    }

    /**
     * Play errors carry no trace, so nothing is emitted against the value trace from here.
     */
    override fun onInterstitialAdPlayError(error: WindMillError?, id: String?) {
        provider.main(InterstitialPlayErrorAction(provider, error))
    }

    override fun onInterstitialAdClicked(info: AdInfo?) {
        provider.main(InterstitialClickedAction(provider, trace, info))
    }

    override fun onInterstitialAdClosed(info: AdInfo?) {
        provider.main(InterstitialClosedAction(provider, trace, info))
    }
}
