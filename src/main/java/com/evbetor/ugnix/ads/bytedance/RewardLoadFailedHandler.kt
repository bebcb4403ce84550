/*
 * Settles a reward video load on failure by cancelling the shared timeout job and reporting Failed
 * with the given message.
 */
package com.evbetor.ugnix.ads.bytedance

import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

private class RewardLoadFailedHandler(
    private val sdkLoadErrorReported: Ref.BooleanRef,
    private val loadingTrace: AdValueTrace?,
    private val timeout: Ref.ObjectRef<Job?>,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
) : (String) -> Unit {
    override fun invoke(message: String) {
        // Tracing is skipped when the SDK error was already reported, so one failure is not traced
        // twice.
        if (!sdkLoadErrorReported.element) {
            loadingTrace?.failed(message)
        }
        timeout.element?.cancel()
        onLoadStateChanged(AdLoadState.Failed(message))
    }
}
