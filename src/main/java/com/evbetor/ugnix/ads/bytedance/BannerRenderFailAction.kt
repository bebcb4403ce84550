/*
 * Holds a banner render failure code and message. When invoked, it reports them through
 * BannerLoadFailure.fail together with the shared stop flag, timeout holder and load state
 * callback.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.widget.FrameLayout
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class BannerRenderFailAction(
    private val code: Int,
    private val message: String?,
    private val stopped: Ref.BooleanRef,
    private val provider: ByteDanceAdProvider,
    private val activity: Activity,
    private val host: FrameLayout,
    private val placementId: String,
    private val valueTrace: AdValueTrace?,
    private val timeout: Ref.ObjectRef<Job?>,
    private val onLoadStateChanged: (AdLoadState) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Unlike BannerOnErrorAction, there is no fallback text here. orEmpty turns a null message
        // into an empty string, so the display text then carries only the code, while the raw code
        // and message are still passed separately.
        BannerLoadFailure.fail(
            stopped,
            provider,
            activity,
            host,
            placementId,
            valueTrace,
            timeout,
            onLoadStateChanged,
            "Banner渲染失败（$code：${message.orEmpty()}）",
            code,
            message
        )
    }
}
