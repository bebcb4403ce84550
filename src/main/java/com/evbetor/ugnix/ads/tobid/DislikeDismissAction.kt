/*
 * Runs when the user picks a dislike reason: hands the host container and state callback to the
 * shared dismiss routine, unless the ad was already disposed.
 */
package com.evbetor.ugnix.ads.tobid

import android.widget.FrameLayout
import com.evbetor.ugnix.ads.AdLoadState
import kotlin.jvm.internal.Ref.BooleanRef

internal class DislikeDismissAction(
    private val disposed: BooleanRef,
    private val provider: ToBidAdProvider,
    private val host: FrameLayout,
    private val onLoadStateChanged: (AdLoadState) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (disposed.element) return
        FeedAdCreateAction.dismiss(provider, host, onLoadStateChanged)
    }
}
