/*
 * Receives draw-feed load results from the SDK and routes both outcomes to NativeAdViewHelper.
 * They share the settled flag and timeout holder with the rest of the load. Errors are wrapped in
 * a lambda run through provider.main. Loaded results call NativeAdViewHelper.loaded directly.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class DrawFeedAdLoadListener(
    private val provider: ByteDanceAdProvider,
    private val settled: Ref.BooleanRef,
    private val activity: Activity,
    private val host: FrameLayout,
    private val valueTrace: AdValueTrace?,
    private val timeout: Ref.ObjectRef<Job?>,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val width: Int,
    private val type: AdType,
    private val height: Int,
) : TTAdNative.DrawFeedAdListener {
    override fun onError(code: Int, message: String?) {
        provider.main {
            // The numeric code is built into the user-facing text and is also passed raw with the
            // SDK message, which may be null.
            NativeAdViewHelper.fail(settled, provider, activity, host, valueTrace, timeout, onLoadStateChanged,
                "暂无视频流广告（$code），请稍后重试", code, message)
        }
    }

    override fun onDrawFeedAdLoad(ads: MutableList<TTDrawFeedAd>?) {
        // Unlike onError, this call is not wrapped in provider.main, and the ads list may be null.
        NativeAdViewHelper.loaded(provider, settled, activity, host, valueTrace, width, type, height, timeout, onLoadStateChanged, ads)
    }
}
