/*
 * Turns a banner load failure into a Failed state built by provider.error, after emitting a
 * load_failed trace event; it is skipped if the banner was disposed or provider.alive rejects the
 * activity.
 */
package com.evbetor.ugnix.ads.taku

import android.app.Activity
import com.anythink.core.api.AdError
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref

internal class BannerFailedAction(
    private val disposed: Ref.BooleanRef,
    private val provider: TakuAdProvider,
    private val activity: Activity,
    private val trace: AdValueTrace,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val e: AdError?,
) : () -> Unit {

    override fun invoke() {
        // Only the load actions check provider.alive; the click, show and refresh actions check
        // just the disposed flag.
        if (disposed.element || !provider.alive(activity)) return
        provider.emit(trace, "load_failed")
        onLoadStateChanged(AdLoadState.Failed(provider.error(e)))
    }
}
