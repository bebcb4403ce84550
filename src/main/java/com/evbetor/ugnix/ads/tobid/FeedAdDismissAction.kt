/*
 * Dismiss handler passed to the native renderer; unlike the dislike path, it does not check the
 * disposed flag before dismissing.
 */
package com.evbetor.ugnix.ads.tobid

import android.widget.FrameLayout
import com.evbetor.ugnix.ads.AdLoadState

internal class FeedAdDismissAction(
    private val provider: ToBidAdProvider,
    private val host: FrameLayout,
    private val onLoadStateChanged: (AdLoadState) -> Unit
) : () -> Unit {
    override fun invoke() = FeedAdCreateAction.dismiss(provider, host, onLoadStateChanged)
}
