/*
 * Runs the attach step once an express feed ad has rendered, passing the SDK's adView as the view.
 * It carries every argument attach needs, so it can be queued through provider.main. attach itself
 * re-checks the settled flag, the activity and the host, and it fails the request if adView is
 * null.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ads.AdValueTrace

import kotlin.jvm.internal.Ref

internal class RenderSuccessAction(
    private val ad: TTFeedAd,
    private val settled: Ref.BooleanRef,
    private val provider: ByteDanceAdProvider,
    private val activity: Activity,
    private val host: FrameLayout,
    private val type: AdType,
    private val width: Int,
    private val height: Int,
    private val timeout: Ref.ObjectRef<kotlinx.coroutines.Job?>,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val valueTrace: AdValueTrace?
) : () -> Unit {
    override fun invoke() {
        LoadedFeedAction.attach(
            settled = settled,
            provider = provider,
            activity = activity,
            host = host,
            type = type,
            width = width,
            height = height,
            timeout = timeout,
            onLoadStateChanged = onLoadStateChanged,
            valueTrace = valueTrace,
            ad = ad,
            view = ad.adView
        )
    }
}
