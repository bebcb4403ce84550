/*
 * Relays splash show, click and close callbacks into provider.main, and each one emits a trace
 * event priced by shownPrice. On show, the provider's full token is marked as shown with the
 * display coordinator and Showing is reported. On click, Clicked is reported.
 */
package com.evbetor.ugnix.ads.bytedance

import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace

internal class SplashRenderSuccessListener(
    private val provider: ByteDanceAdProvider,
    private val valueTrace: AdValueTrace?,
    private val shownPrice: () -> MediationAdEcpmInfo?,
    private val onShowStateChanged: (AdShowState) -> Unit,
    private val host: FrameLayout
) : CSJSplashAd.SplashAdListener {
    override fun onSplashAdShow(ad: CSJSplashAd) {
        provider.main {
            valueTrace?.emit("show", shownPrice)
            AdDisplayCoordinator.shown(provider.fullToken)
            onShowStateChanged(AdShowState.Showing)
        }
    }

    override fun onSplashAdClick(ad: CSJSplashAd) {
        provider.main {
            valueTrace?.emit("click", shownPrice)
            onShowStateChanged(AdShowState.Clicked)
        }
    }

    /**
     * On close, the host is detached and the provider's splash host and splash are cleared before
     * the provider finishes with Closed.
     */
    override fun onSplashAdClose(ad: CSJSplashAd, type: Int) {
        provider.main {
            valueTrace?.emit("close", shownPrice)
            (host.parent as? ViewGroup)?.removeView(host)
            provider.splashHost = null
            // This acts on provider.splash, not on the callback's ad argument. The manager is
            // destroyed before the reference is nulled.
            provider.splash?.mediationManager?.destroy()
            provider.splash = null
            provider.finish(AdShowState.Closed)
        }
    }
}
