/*
 * Handles the user closing an inline banner: unless the banner is already disposed, it tears the
 * banner down, stops visibility coordination for the host and reports Dismissed.
 */
package com.evbetor.ugnix.ads.taku

import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.InlineBannerHost
import kotlin.jvm.internal.Ref

internal class BannerCloseAction(
    private val disposed: Ref.BooleanRef,
    private val provider: TakuAdProvider,
    private val host: InlineBannerHost,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
) : () -> Unit {

    override fun invoke() {
        if (disposed.element) return
        // Removing the host's entry runs the dispose action stored by BannerViewSetup, which sets
        // disposed so later callbacks are ignored; a missing entry is skipped.
        provider.inline.remove(host)?.invoke()
        AdDisplayCoordinator.unregister(host)
        onLoadStateChanged(AdLoadState.Dismissed)
    }
}
