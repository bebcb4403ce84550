/*
 * Handles a successful ad load. Unless cleanup already ran, the activity is no longer alive, or
 * the load already finished, it marks the load finished, cancels the load timeout job, logs
 * "load_ready" and reports AdLoadState.Success.
 */
package com.evbetor.ugnix.ads.taku

import android.app.Activity
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.Job

internal class TakuRewardLoadedAction(
    private val cleaned: BooleanRef,
    private val provider: TakuAdProvider,
    private val activity: Activity,
    private val loadFinished: BooleanRef,
    private val loadTimeout: ObjectRef<Job?>,
    private val trace: AdValueTrace,
    private val onLoadStateChanged: (AdLoadState) -> Unit
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // When the activity check fails, loadFinished stays false, so a later failure callback can
        // still report Failed.
        if (cleaned.element || !provider.alive(activity) || loadFinished.element) return
        loadFinished.element = true
        // The job may be null, and the safe call then does nothing.
        loadTimeout.element?.cancel()
        provider.emit(trace, "load_ready")
        onLoadStateChanged(AdLoadState.Success)
    }
}
