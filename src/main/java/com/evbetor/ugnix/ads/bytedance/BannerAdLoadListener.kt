/*
 * Turns the SDK's express banner load callbacks into action objects handed to provider.main. Each
 * action carries the captured state. The Ref holders stopped, attached, ready and timeout are
 * shared by reference with the code that started the load, so every path sees the same flags and
 * the same timeout Job.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdSizePx
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class BannerAdLoadListener(
    private val provider: ByteDanceAdProvider,
    private val stopped: Ref.BooleanRef,
    private val activity: Activity,
    private val host: FrameLayout,
    private val placementId: String,
    private val valueTrace: AdValueTrace?,
    private val timeout: Ref.ObjectRef<Job?>,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val attached: Ref.BooleanRef,
    private val density: Float,
    private val size: AdSizePx,
    private val creativeSize: AdSizePx,
    private val ready: Ref.BooleanRef,
) : TTAdNative.NativeExpressAdListener {
    /**
     * The SDK code and its message, which can be null, go to the action unchanged, along with the
     * same shared flags and timeout holder the success path uses.
     */
    override fun onError(code: Int, message: String?) = provider.main(BannerOnErrorAction(message, code, stopped, provider, activity, host, placementId, valueTrace, timeout, onLoadStateChanged))
    /**
     * The listener passes itself along with density and both pixel sizes, and the ads list goes
     * through as delivered, possibly null.
     */
    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) = provider.main(BannerAdLoadedAction(ads, stopped, attached, provider, activity, host, valueTrace, placementId, timeout, onLoadStateChanged, this, density, size, creativeSize, ready))
}
