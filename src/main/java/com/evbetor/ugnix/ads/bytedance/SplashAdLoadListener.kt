/*
 * Receives splash load callbacks from the SDK and posts each meaningful outcome through
 * provider.main as a dedicated action object. Load failures, render failures and render successes
 * each get their own action. The captured trace, activity and state callbacks are handed on to
 * whichever action runs.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace

internal class SplashAdLoadListener(
    private val provider: ByteDanceAdProvider,
    private val valueTrace: AdValueTrace?,
    private val activity: Activity,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val onShowStateChanged: (AdShowState) -> Unit
) : TTAdNative.CSJSplashAdListener {
    /**
     * Load success is ignored. Work starts only when rendering succeeds, which delivers the ad
     * again.
     */
    override fun onSplashLoadSuccess(ad: CSJSplashAd?) = Unit

    override fun onSplashLoadFail(error: CSJAdError?) {
        provider.main(SplashLoadFailure(error, valueTrace, provider, activity, onLoadStateChanged))
    }

    override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
        // The listener passes itself along so the success action holds a reference to it.
        provider.main(SplashRenderSuccessAction(
            ad, provider, activity, valueTrace,
            onShowStateChanged, onLoadStateChanged, this )
        )
    }

    /**
     * Both the failing ad and the error go on, so the failure action can deal with the ad.
     */
    override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
        provider.main(SplashRenderFailure(
            error, valueTrace, ad, provider, activity, onLoadStateChanged)
        )
    }
}
