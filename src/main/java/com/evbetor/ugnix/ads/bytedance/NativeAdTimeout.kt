/*
 * Suspends for a fixed period, then reports a load timeout through NativeAdViewHelper.fail with
 * the shared settled flag and timeout holder.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.widget.FrameLayout
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

internal suspend fun awaitNativeAdTimeout(
    settled: Ref.BooleanRef,
    provider: ByteDanceAdProvider,
    activity: Activity,
    host: FrameLayout,
    valueTrace: AdValueTrace?,
    timeout: Ref.ObjectRef<Job?>,
    onLoadStateChanged: (AdLoadState) -> Unit,
) {
    // 20000 ms is 20 seconds; if this coroutine is cancelled during the delay, the failure below
    // never runs.
    delay(20000L)
    NativeAdViewHelper.fail(settled, provider, activity, host, valueTrace, timeout, onLoadStateChanged, "信息流广告加载超时，请重试")
}
