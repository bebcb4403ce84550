/*
 * Runs after a splash render succeeds and either discards the ad or shows it in a full-screen host
 * view. The ad is dropped when the activity is no longer alive or when the provider refuses to
 * take the splash slot. Otherwise the ad and its host are stored on the provider, listeners are
 * attached, Success is reported, and the splash view is shown. If showing throws, the host and ad
 * are torn down and the provider is finished with a failure.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ads.AdValueTrace

internal class SplashRenderSuccessAction(
    private val ad: CSJSplashAd?,
    private val provider: ByteDanceAdProvider,
    private val activity: Activity,
    private val valueTrace: AdValueTrace?,
    private val onShowStateChanged: (AdShowState) -> Unit,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val listener: SplashAdLoadListener
) : Function0<Unit> {
    override fun invoke() {
        // A null ad leaves nothing to show or release.
        ad ?: return
        if (!provider.alive(activity)) {
            ad.mediationManager?.destroy()
            return
        }
        // Readiness is traced before acquire, so an ad that is later refused is still recorded as
        // ready.
        recordMediationLoadReady(valueTrace, SplashBaseManager(ad))
        // The ad is released when acquire fails, so a refused ad is not left holding mediation
        // resources.
        if (!provider.acquire(activity, AdType.SPLASH, onShowStateChanged)) {
            ad.mediationManager?.destroy()
            return
        }
        provider.splash = ad
        val shownPrice = SplashShownPrice(ad)
        // Setting the download listener is wrapped in runCatching, so a failure there does not
        // block showing.
        valueTrace?.let { trace ->
            runCatching { ad?.setDownloadListener(trace.downloads(shownPrice)) }
        }
        // The host fills the whole content area and sits above the existing content views.
        val host = FrameLayout(activity)
        provider.splashHost = host
        activity.addContentView(host, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        )
        ad.setSplashAdListener(SplashRenderSuccessListener(
            provider, valueTrace, shownPrice, onShowStateChanged, host
        ))
        // Success is reported before the show attempt. A throwing show therefore produces Success
        // followed by a Failed finish.
        onLoadStateChanged(AdLoadState.Success)
        try {
            ad.showSplashView(host)
        } catch (e: Exception) {
            (host.parent as? ViewGroup)?.removeView(host)
            ad.mediationManager?.destroy()
            provider.finish(AdShowState.Failed("开屏展示失败"))
        }
    }
}
