/*
 * Finishes a successful banner load: unless the banner was disposed or provider.alive rejects the
 * activity, it re-measures the host and then reports Success to the caller.
 */
package com.evbetor.ugnix.ads.taku

import android.app.Activity
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.InlineBannerHost
import kotlin.jvm.internal.Ref

internal class BannerLoadedAction(
    private val disposed: Ref.BooleanRef,
    private val provider: TakuAdProvider,
    private val activity: Activity,
    private val host: InlineBannerHost,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
) : () -> Unit {

    override fun invoke() {
        if (disposed.element || !provider.alive(activity)) return
        // The host is re-measured before Success is reported, the same order the show and refresh
        // actions use before emitting.
        host.refreshBannerSize()
        onLoadStateChanged(AdLoadState.Success)
    }
}
