/*
 * Holds the code and message of a banner load error. When invoked, it forwards them with the
 * shared banner state to BannerLoadFailure.fail, so errors take the same failure path as timeouts
 * and render failures.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.widget.FrameLayout
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class BannerOnErrorAction(
    private val message: String?,
    private val code: Int,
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
        // A null, empty or whitespace-only message is replaced by a fixed fallback text in the
        // display string only, and the raw message is still passed on. For example, message "  "
        // with code 40001 shows the fallback next to 40001.
        val detail = message?.takeIf(String::isNotBlank) ?: "未知错误"
        BannerLoadFailure.fail(
            stopped,
            provider,
            activity,
            host,
            placementId,
            valueTrace,
            timeout,
            onLoadStateChanged,
            "暂无Banner广告（$code：$detail）",
            code,
            message
        )
    }
}
