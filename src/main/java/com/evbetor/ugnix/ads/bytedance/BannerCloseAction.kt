/*
 * Dismisses a banner the first time it is called and ignores any later call, using the shared
 * stopped flag. It emits a close trace with the current price, stops the timeout and clears the
 * host. It then runs the cleanup that BannerAdLoadedAction registered for this host, unregisters
 * the host from pause and resume control, and reports Dismissed.
 */
package com.evbetor.ugnix.ads.bytedance

import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job

internal class BannerCloseAction(
    private val stopped: Ref.BooleanRef,
    private val valueTrace: AdValueTrace?,
    private val shownPrice: () -> MediationAdEcpmInfo?,
    private val timeout: Ref.ObjectRef<Job?>,
    private val host: FrameLayout,
    private val provider: ByteDanceAdProvider,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (!stopped.element) {
            valueTrace?.emit("close"){ shownPrice() }
            // Once stopped is set, repeat closes do nothing, and the guards in the other banner
            // actions skip this host.
            stopped.element = true
            timeout.element?.cancel()
            host.removeAllViews()
            // remove hands back the registered stop-and-destroy cleanup, which then runs; nothing
            // runs when no entry exists.
            provider.inlineCleanup.remove(host)?.invoke()
            AdDisplayCoordinator.unregister(host)
            onLoadStateChanged(AdLoadState.Dismissed)
        }
    }
}
