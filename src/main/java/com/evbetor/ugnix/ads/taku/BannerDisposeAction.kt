package com.evbetor.ugnix.ads.taku

import com.anythink.banner.api.ATBannerView
import com.evbetor.ugnix.ads.InlineBannerHost
import kotlin.jvm.internal.Ref

/**
 * Tears down one banner; the setup stores it in provider.inline keyed by host.
 */
internal class BannerDisposeAction(
    private val disposed: Ref.BooleanRef,
    private val banner: ATBannerView,
    private val host: InlineBannerHost,
) : () -> Unit {

    override fun invoke() {
        // Marks the banner as gone so pending listener callbacks are ignored
        disposed.element = true
        banner.destroy()
        host.removeAllViews()
    }
}
