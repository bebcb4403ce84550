/*
 * Used by AdDisplayCoordinator for one host: hidden makes the host INVISIBLE, which keeps its
 * layout space; otherwise it becomes VISIBLE.
 */
package com.evbetor.ugnix.ads.taku

import android.view.View
import com.evbetor.ugnix.ads.InlineBannerHost

internal class BannerVisibilityHandler(
    private val host: InlineBannerHost,
) : (Boolean) -> Unit {

    override fun invoke(hidden: Boolean) {
        host.setVisibility(if (hidden) View.INVISIBLE else View.VISIBLE)
    }
}
