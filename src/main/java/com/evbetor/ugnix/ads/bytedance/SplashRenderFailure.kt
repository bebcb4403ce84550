/*
 * Handles a splash render failure much like a load failure, recording the error or a fixed reason
 * on the trace. It also destroys the ad's mediation manager first, then reports Failed only while
 * the activity is alive.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace

internal class SplashRenderFailure(
    private val error: CSJAdError?,
    private val valueTrace: AdValueTrace?,
    private val ad: CSJSplashAd?,
    private val provider: ByteDanceAdProvider,
    private val activity: Activity,
    private val onLoadStateChanged: (AdLoadState) -> Unit
) : () -> Unit {
    override fun invoke() {
        error?.let { recordMediationLoadFailure(valueTrace, it.code, it.msg) } ?: valueTrace?.failed("开屏渲染失败")
        // If the ad or its manager is null, nothing is destroyed.
        ad?.mediationManager?.destroy()
        if (provider.alive(activity)) {
            onLoadStateChanged(AdLoadState.Failed("开屏广告渲染失败"))
        }
    }
}
