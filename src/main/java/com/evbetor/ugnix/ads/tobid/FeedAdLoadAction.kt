/*
 * Handles the result of a native feed ad load on the main thread: keeps the first ad, wires its
 * interaction and dislike callbacks, and shows it in the host container. Express ads are attached
 * and rendered, and their success waits for RenderSuccessAction. Other ads are built by the
 * provider and reported as a success at once.
 */
package com.evbetor.ugnix.ads.tobid

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.windmill.sdk.natives.WMNativeAdData
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef

internal class FeedAdLoadAction(
    private val disposed: BooleanRef,
    private val provider: ToBidAdProvider,
    private val activity: Activity,
    private val list: List<WMNativeAdData>?,
    private val loaded: BooleanRef,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val nativeAd: ObjectRef<WMNativeAdData?>,
    private val host: FrameLayout,
    private val widthPx: Int,
    private val trace: AdValueTrace?
) : () -> Unit {
    override fun invoke() {
        // If the ad was released or the activity is no longer alive, every returned ad is
        // destroyed and no state is reported.
        if (disposed.element || !provider.alive(activity)) {
            list?.forEach(WMNativeAdData::destroy)
            return
        }
        val ad = list?.firstOrNull()
        // Only the first ad is used; release the rest.
        list?.drop(1)?.forEach(WMNativeAdData::destroy)
        if (ad == null) {
            loaded.element = true
            onLoadStateChanged(AdLoadState.Failed("广告已失效，请重试"))
            return
        }
        // Stored so that the release action can destroy it later.
        nativeAd.element = ad
        ad.setInteractionListener(FeedAdInteractionListener(provider, disposed, trace, host, loaded, onLoadStateChanged))
        ad.setDislikeInteractionCallback(
            activity,
            FeedDislikeCallback(provider, disposed, host, onLoadStateChanged)
        )
        if (ad.isExpressAd) {
            ad.expressAdView?.let { view ->
                (view.parent as? ViewGroup)?.removeView(view)
                host.addView(view)
            }
            // Success for express ads is reported later by the render callback.
            ad.render()
        } else {
            host.addView(
                provider.renderNative(activity, ad, widthPx, FeedAdDismissAction(provider, host, onLoadStateChanged))
            )
            loaded.element = true
            onLoadStateChanged(AdLoadState.Success)
        }
    }
}
