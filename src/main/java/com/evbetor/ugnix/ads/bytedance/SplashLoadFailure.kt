/*
 * Handles a splash load failure. It records the SDK error code and message on the trace, or a
 * fixed reason when the error is null, then reports Failed only while the provider considers the
 * activity alive.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import com.bytedance.sdk.openadsdk.CSJAdError
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace

internal class SplashLoadFailure(
    private val error: CSJAdError?,
    private val valueTrace: AdValueTrace?,
    private val provider: ByteDanceAdProvider,
    private val activity: Activity,
    private val onLoadStateChanged: (AdLoadState) -> Unit
) : () -> Unit {
    override fun invoke() {
        error?.let { recordMediationLoadFailure(valueTrace, it.code, it.msg) } ?: valueTrace?.failed("开屏加载失败")
        if (provider.alive(activity)) {
            onLoadStateChanged(AdLoadState.Failed("暂无开屏广告，请重试"))
        }
    }
}
