/*
 * Receives Taku banner callbacks and wraps each one in a small action object handed to
 * provider.main, so the listener itself holds no logic. Every action it creates gets the same
 * disposed flag that BannerViewSetup created and shared with BannerDisposeAction, which lets
 * teardown silence callbacks that arrive later. Load success, load failure and close feed
 * onLoadStateChanged. Clicks, shows and refreshes only emit trace events.
 */
package com.evbetor.ugnix.ads.taku

import android.app.Activity
import com.anythink.banner.api.ATBannerListener
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.InlineBannerHost
import kotlin.jvm.internal.Ref

internal class BannerListener(
    private val provider: TakuAdProvider,
    private val disposed: Ref.BooleanRef,
    private val activity: Activity,
    private val host: InlineBannerHost,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val trace: AdValueTrace,
) : ATBannerListener {

    override fun onBannerLoaded() {
        provider.main(BannerLoadedAction(disposed, provider, activity, host, onLoadStateChanged))
    }

    override fun onBannerFailed(e: AdError?) {
        provider.main(BannerFailedAction(disposed, provider, activity, trace, onLoadStateChanged, e))
    }

    override fun onBannerClicked(info: ATAdInfo?) {
        provider.main(BannerClickedAction(disposed, provider, trace, info))
    }

    override fun onBannerShow(info: ATAdInfo?) {
        provider.main(BannerShowAction(disposed, host, provider, trace, info))
    }

    override fun onBannerClose(info: ATAdInfo?) {
        provider.main(BannerCloseAction(disposed, provider, host, onLoadStateChanged))
    }

    override fun onBannerAutoRefreshed(info: ATAdInfo?) {
        provider.main(BannerAutoRefreshedAction(disposed, host, provider, trace, info))
    }

    /**
     * Auto-refresh failures are dropped: they produce neither a trace event nor a load state
     * change.
     */
    override fun onBannerAutoRefreshFail(e: AdError?) = Unit
}
