/*
 * Waits a fixed delay and then reports the banner load as failed through BannerLoadFailure.fail
 * with a fixed message. It passes on the same shared stop flag, timeout job holder and state
 * callback that the other banner actions use.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.widget.FrameLayout
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

internal suspend fun bannerLoadTimeout(
    stopped: Ref.BooleanRef,
    provider: ByteDanceAdProvider,
    activity: Activity,
    host: FrameLayout,
    placementId: String,
    valueTrace: AdValueTrace?,
    timeout: Ref.ObjectRef<Job?>,
    onLoadStateChanged: (AdLoadState) -> Unit
) {
    // Give up on the banner if it has not finished loading after 20 seconds.
    delay(20000L)
    // Unlike the error and render-failure actions, this passes no code or raw message. If the
    // coroutine is cancelled during delay, delay throws and this call is never reached.
    BannerLoadFailure.fail(
        stopped,
        provider,
        activity,
        host,
        placementId,
        valueTrace,
        timeout,
        onLoadStateChanged,
        "Banner加载超时，请稍后重试"
    )
}
