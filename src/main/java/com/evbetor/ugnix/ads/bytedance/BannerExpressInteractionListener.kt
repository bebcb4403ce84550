/*
 * Receives the express ad's SDK callbacks for one banner. Clicks are traced right away, while
 * show, render failure and render success are each wrapped in an action object and passed to
 * provider.main. The listener holds the same shared Refs as BannerAdLoadedAction, so those actions
 * see the current stopped, attached, ready and fitted state. Render success receives every value
 * that attach takes, along with the rendered width, height and screen density.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdSizePx
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.BannerContentLayout

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job

class BannerExpressInteractionListener internal constructor(
    private val valueTrace: AdValueTrace?,
    private val shownPrice: () -> MediationAdEcpmInfo?,
    private val provider: ByteDanceAdProvider,
    private val placementId: String,
    private val fitted: Ref.ObjectRef<BannerContentLayout?>,
    private val stopped: Ref.BooleanRef,
    private val activity: Activity,
    private val host: FrameLayout,
    private val timeout: Ref.ObjectRef<Job?>,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val density: Float,
    private val ad: TTNativeExpressAd,
    private val attached: Ref.BooleanRef,
    private val size: AdSizePx,
    private val creativeSize: AdSizePx,
    private val ready: Ref.BooleanRef,
) : TTNativeExpressAd.ExpressAdInteractionListener {
    /**
     * The click is traced at once, using the eCPM that the mediation manager reports at click
     * time.
     */
    override fun onAdClicked(view: View, type: Int) {
        valueTrace?.emit("click"){ shownPrice() }
    }

    /**
     * The show action receives the fitted Ref, which holds the layout that attach created, or null
     * if attach has not run.
     */
    override fun onAdShow(view: View, type: Int) {
        provider.main(
            BannerShowAction(
                placementId = placementId,
                valueTrace = valueTrace,
                shownPrice = shownPrice,
                fitted = fitted,
            ),
        )
    }

    /**
     * The SDK may pass a null view or message, and the code and message are forwarded to the
     * failure action.
     */
    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        provider.main(
            BannerRenderFailAction(
                code = code,
                message = msg,
                stopped = stopped,
                provider = provider,
                activity = activity,
                host = host,
                placementId = placementId,
                valueTrace = valueTrace,
                timeout = timeout,
                onLoadStateChanged = onLoadStateChanged,
            ),
        )
    }

    /**
     * The rendered width and height are passed with the density and the shared state, so the
     * action can work with the attached layout.
     */
    override fun onRenderSuccess(view: View, width: Float, height: Float) {
        provider.main(
            BannerRenderSuccessAction(
                width = width,
                height = height,
                density = density,
                ad = ad,
                view = view,
                stopped = stopped,
                provider = provider,
                activity = activity,
                host = host,
                attached = attached,
                fitted = fitted,
                size = size,
                creativeSize = creativeSize,
                placementId = placementId,
                valueTrace = valueTrace,
                timeout = timeout,
                onLoadStateChanged = onLoadStateChanged,
                ready = ready,
            ),
        )
    }
}
