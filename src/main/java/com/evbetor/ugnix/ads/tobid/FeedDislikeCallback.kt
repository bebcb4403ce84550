/*
 * Turns a chosen dislike option into a dismissal of the ad on the main thread; the option's
 * position and text are ignored.
 */
package com.evbetor.ugnix.ads.tobid

import android.widget.FrameLayout
import com.windmill.sdk.natives.WMNativeAdData.WMDislikeInteractionCallback
import com.evbetor.ugnix.ads.AdLoadState
import kotlin.jvm.internal.Ref.BooleanRef

class FeedDislikeCallback internal constructor(
    private val provider: ToBidAdProvider,
    private val disposed: BooleanRef,
    private val host: FrameLayout,
    private val onLoadStateChanged: (AdLoadState) -> Unit
) : WMDislikeInteractionCallback {
    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        provider.main(DislikeDismissAction(disposed, provider, host, onLoadStateChanged))
    }

    /**
     * Cancelling or showing the dislike dialog needs no action.
     */
    override fun onCancel() = Unit
    override fun onShow() = Unit
}
