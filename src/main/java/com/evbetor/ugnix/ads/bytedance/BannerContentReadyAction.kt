/*
 * Runs when BannerContentLayout signals that its content is ready, passing the banner's shared
 * state to BannerAdLoadedAction.contentReady so that Success is reported only once for each ready
 * flag.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.widget.FrameLayout

import com.evbetor.ugnix.ads.AdLoadState

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job

internal class BannerContentReadyAction(
    private val ready: Ref.BooleanRef,
    private val stopped: Ref.BooleanRef,
    private val provider: ByteDanceAdProvider,
    private val activity: Activity,
    private val host: FrameLayout,
    private val placementId: String,
    private val timeout: Ref.ObjectRef<Job?>,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
) : () -> Unit {
    override fun invoke() {
        BannerAdLoadedAction.contentReady(ready, stopped, provider, activity, host, placementId, timeout, onLoadStateChanged)
    }
}
