/*
 * Receives feed ad load results from the SDK and forwards them to NativeAdViewHelper. It shares
 * the settled flag and timeout Job holder with the timeout and render paths. Errors are run
 * through provider.main, while a successful load calls NativeAdViewHelper.loaded directly.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class FeedAdLoadListener(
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
) : TTAdNative.FeedAdListener {
    override fun onError(code: Int, message: String?) {
        provider.main {
            // The code appears both inside the user-facing text and as a raw argument next to the
            // nullable SDK message.
            NativeAdViewHelper.fail(settled, provider, activity, host, valueTrace, timeout, onLoadStateChanged,
                "暂无信息流广告（$code），请稍后重试", code, message)
        }
    }

    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
        // The ads list passes through untouched, so null or empty results are handled inside
        // loaded.
        NativeAdViewHelper.loaded(provider, settled, activity, host, valueTrace, width, type, height, timeout, onLoadStateChanged, ads)
    }
}
