/*
 * Receives native ad callbacks and posts each one to the main thread through the provider as a
 * small action object. All the actions share the same disposed and loaded flags, host container
 * and state callback, so each can bail out after release and mark loading as done. Exposure and
 * click become trace events, render success places the view in the host, and errors report a
 * failed state.
 */
package com.evbetor.ugnix.ads.tobid

import android.view.View
import android.widget.FrameLayout
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.natives.WMNativeAdData.NativeAdInteractionListener
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref.BooleanRef

class FeedAdInteractionListener internal constructor(
    private val provider: ToBidAdProvider,
    private val disposed: BooleanRef,
    private val trace: AdValueTrace?,
    private val host: FrameLayout,
    private val loaded: BooleanRef,
    private val onLoadStateChanged: (AdLoadState) -> Unit
) : NativeAdInteractionListener {
    override fun onADExposed(info: AdInfo) {
        provider.main(ExposeTraceAction(disposed, provider, trace, info))
    }

    override fun onADClicked(info: AdInfo) {
        provider.main(ClickTraceAction(disposed, provider, trace, info))
    }

    override fun onADRenderSuccess(info: AdInfo, view: View?, width: Float, height: Float) {
        provider.main(RenderSuccessAction(disposed, view, host, loaded, onLoadStateChanged))
    }

    override fun onADError(info: AdInfo, error: WindMillError) {
        provider.main(AdErrorAction(disposed, loaded, onLoadStateChanged, provider, error))
    }
}
