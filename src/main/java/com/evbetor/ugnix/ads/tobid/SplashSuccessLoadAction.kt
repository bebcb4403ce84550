/*
 * Handles a successful splash load unless the splash has already ended or loaded. It checks that
 * the activity is alive, reports load success and asks provider.acquire for a SPLASH show. It then
 * shows the ad in a FrameLayout added over the activity content.
 */
package com.evbetor.ugnix.ads.tobid

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout

import com.windmill.sdk.splash.WMSplashAd
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdType

import kotlin.jvm.internal.Ref

internal class SplashSuccessLoadAction(private val ended: Ref.BooleanRef, private val loaded: Ref.BooleanRef, private val provider: ToBidAdProvider, private val activity: Activity, private val onLoadStateChanged: (AdLoadState) -> Unit, private val onShowStateChanged: (AdShowState) -> Unit, private val ad: WMSplashAd) : () -> Unit {
    override fun invoke() {
        if (this.ended.element || this.loaded.element) return
        // If the activity is gone, the session ends through cleanup without reporting any load
        // state.
        if (!this.provider.alive(this.activity)) {
            this.ended.element = true
            SplashLoadAction.cleanup(this.provider, this.ad)
            return
        }
        // Setting loaded makes SplashFailToLoadAction ignore any later failure callback.
        this.loaded.element = true
        this.onLoadStateChanged.invoke(AdLoadState.Success)
        // Load success has already been reported at this point, so a refused acquire ends the
        // session through cleanup with no show state sent from here.
        if (!provider.acquire(activity, AdType.SPLASH, onShowStateChanged)) {
            ended.element = true
            SplashLoadAction.cleanup(provider, ad)
            return
        }
        val host = FrameLayout(this.activity)
        this.provider.splashHost = host
        // Both -1 values are MATCH_PARENT, so the host covers the full content area.
        this.activity.addContentView(host, ViewGroup.LayoutParams(-1, -1))
        try {
            this.ad.showAd(host)
        } catch (e: Exception) {
            // Any exception from showAd ends the session with a Failed show state.
            SplashLoadAction.end(this.ended, this.provider, this.ad, AdShowState.Failed("开屏广告展示失败"))
        }
    }
}
