/*
 * Receives express feed ad render and interaction events from the SDK. Show and click are emitted
 * straight to the optional value trace with the shown-price supplier. Render success and failure
 * are wrapped in actions and handed to provider.main. That way, attaching or failing goes through
 * the same settled-flag checks as the non-express path.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ads.AdValueTrace

import kotlin.jvm.internal.Ref

internal class NativeFeedRenderListener(
    private val provider: ByteDanceAdProvider,
    private val ad: TTFeedAd,
    private val settled: Ref.BooleanRef,
    private val activity: Activity,
    private val host: FrameLayout,
    private val type: AdType,
    private val width: Int,
    private val height: Int,
    private val timeout: Ref.ObjectRef<kotlinx.coroutines.Job?>,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val valueTrace: AdValueTrace?,
    private val shownPrice: () -> MediationAdEcpmInfo?
) : MediationExpressRenderListener {
    override fun onAdShow() {
        valueTrace?.emit("show", shownPrice)
    }
    /**
     * The view and sizes from the SDK are ignored; RenderSuccessAction reads ad.adView and uses
     * the requested width and height.
     */
    override fun onRenderSuccess(view: View?, renderWidth: Float, renderHeight: Float, renderAdExpress: Boolean) {
        provider.main(
            RenderSuccessAction(
                ad,
                settled,
                provider,
                activity,
                host,
                type,
                width,
                height,
                timeout,
                onLoadStateChanged,
                valueTrace
            )
        )
    }
    /**
     * The SDK error code and message are passed on to RenderFailAction along with the shared
     * request state.
     */
    override fun onRenderFail(view: View?, message: String?, code: Int) {
        provider.main(
            RenderFailAction(
                code,
                message,
                settled,
                provider,
                activity,
                host,
                valueTrace,
                timeout,
                onLoadStateChanged
            )
        )
    }

    override fun onAdClick() {
        valueTrace?.emit("click", shownPrice)
    }
}
