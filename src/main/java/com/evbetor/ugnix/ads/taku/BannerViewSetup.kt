/*
 * Creates and starts one Taku banner for an inline host. It builds the view and records a dispose
 * action for the host in provider.inline. It then sets the placement, the requested pixel size and
 * the listener, attaches the view to the host and registers visibility handling. The load starts
 * only after all of these steps.
 */
package com.evbetor.ugnix.ads.taku

import android.app.Activity
import com.anythink.banner.api.ATBannerView
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdSizePx
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.InlineBannerHost
import kotlin.jvm.internal.Ref

internal class BannerViewSetup(
    private val activity: Activity,
    private val provider: TakuAdProvider,
    private val host: InlineBannerHost,
    private val placementId: String,
    private val size: AdSizePx,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val trace: AdValueTrace,
) : () -> Unit {

    override fun invoke() {
        val banner = ATBannerView(activity)
        val disposed = Ref.BooleanRef()
        // The dispose action shares the new disposed flag with the listener, and storing it here
        // lets a close find it and tear this banner down.
        provider.inline[host] = BannerDisposeAction(disposed, banner, host)
        banner.setPlacementId(placementId)
        banner.setLocalExtra(mapOf("key_width" to size.width, "key_height" to size.height))
        banner.setBannerAdListener(BannerListener(provider, disposed, activity, host, onLoadStateChanged, trace))
        host.attachBanner(banner)
        AdDisplayCoordinator.register(host, BannerVisibilityHandler(host))
        // The load starts last, so every callback finds the listener, the host attachment and the
        // coordinator registration already in place.
        banner.loadAd()
    }
}
