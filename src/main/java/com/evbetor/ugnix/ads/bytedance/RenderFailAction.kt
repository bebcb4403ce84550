package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.widget.FrameLayout
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

/**
 * Main-thread half of a failed express render. fail receives the settled flag and timeout Job
 * shared with the other paths. The code appears in the user text and is also passed raw with the
 * SDK's message, which can be null.
 */
internal class RenderFailAction(
    private val code: Int,
    private val message: String?,
    private val settled: Ref.BooleanRef,
    private val provider: ByteDanceAdProvider,
    private val activity: Activity,
    private val host: FrameLayout,
    private val valueTrace: AdValueTrace?,
    private val timeout: Ref.ObjectRef<Job?>,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
) : () -> Unit {
    override fun invoke() = NativeAdViewHelper.fail(settled, provider, activity, host, valueTrace, timeout, onLoadStateChanged, "信息流渲染失败（$code），请重试", code, message)
}
