/*
 * Tears down an inline ad on dismissal and reports AdLoadState.Dismissed.
 */
package com.evbetor.ugnix.ads.bytedance

import android.widget.FrameLayout
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class LoadedAdDismissAction(
    private val settled: Ref.BooleanRef,
    private val timeout: Ref.ObjectRef<Job?>,
    private val host: FrameLayout,
    private val provider: ByteDanceAdProvider,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Set before any teardown so other holders of this shared flag see the load as finished.
        settled.element = true
        timeout.element?.cancel()
        host.removeAllViews()
        // remove yields null when no cleanup was registered for this host, and ?. then skips the
        // call.
        provider.inlineCleanup.remove(host)?.invoke()
        AdDisplayCoordinator.unregister(host)
        onLoadStateChanged(AdLoadState.Dismissed)
    }
}
