/*
 * Handles a successful express banner render by converting the reported render size to pixels. It
 * then hands the ad, its view and that size to BannerAdLoadedAction.attach along with the shared
 * banner state. The stopped, attached, fitted, ready and timeout values are Ref objects, so any
 * change made to them during attach is seen by every other action holding the same Ref.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdSizePx
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.BannerContentLayout
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class BannerRenderSuccessAction(
    private val width: Float,
    private val height: Float,
    private val density: Float,
    private val ad: TTNativeExpressAd,
    private val view: View,
    private val stopped: Ref.BooleanRef,
    private val provider: ByteDanceAdProvider,
    private val activity: Activity,
    private val host: FrameLayout,
    private val attached: Ref.BooleanRef,
    private val fitted: Ref.ObjectRef<BannerContentLayout?>,
    private val size: AdSizePx,
    private val creativeSize: AdSizePx,
    private val placementId: String,
    private val valueTrace: AdValueTrace?,
    private val timeout: Ref.ObjectRef<Job?>,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val ready: Ref.BooleanRef
) : () -> Unit {
    override fun invoke() {
        // Both dimensions must be positive, or null is passed as the creative size. Each value is
        // scaled by density and truncated: width 320 and height 50 at density 2.75 give 880 by
        // 137. coerceAtLeast keeps tiny sizes from becoming zero, so 0.2 at density 2 gives 1, not
        // 0.
        val creative = if (width > 0f && height > 0f) {
            AdSizePx(
                width = (width * density).toInt().coerceAtLeast(1),
                height = (height * density).toInt().coerceAtLeast(1)
            )
        } else {
            null
        }
        // The ad's own expressAdView is preferred. The view given to this action is used only when
        // that property is null.
        BannerAdLoadedAction.attach(
            stopped,
            provider,
            activity,
            host,
            attached,
            fitted,
            size,
            creativeSize,
            placementId,
            valueTrace,
            timeout,
            onLoadStateChanged,
            ready,
            ad,
            ad.expressAdView ?: view,
            creative
        )
    }
}
