/*
 * Handles the result of a banner load by keeping the first express ad, releasing any others, and
 * reporting failure when there is no ad or the slot can no longer show one. A usable ad gets its
 * mediation readiness recorded and a stop-and-destroy cleanup registered for its host. It is then
 * wired to a show-price reader and to download, interaction and dislike listeners, and finally
 * attached inside a BannerContentLayout. Every action built here shares the same stopped, attached
 * and ready flags, the timeout job and the fitted layout Ref, so a change made by one is seen by
 * all. contentReady reports Success at most once per ready flag.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdSizePx
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.BannerContentLayout
import com.evbetor.ugnix.data.auth.AccountAccessState

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job

/**
 * Invoked with the loaded ad list, which may be null or empty, and both cases take the failure
 * path.
 */
internal class BannerAdLoadedAction(
    private val ads: List<TTNativeExpressAd>?,
    private val stopped: Ref.BooleanRef,
    private val attached: Ref.BooleanRef,
    private val provider: ByteDanceAdProvider,
    private val activity: Activity,
    private val host: FrameLayout,
    private val valueTrace: AdValueTrace?,
    private val placementId: String,
    private val timeout: Ref.ObjectRef<Job?>,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val parent: BannerAdLoadListener,
    private val density: Float,
    private val size: AdSizePx,
    private val creativeSize: AdSizePx,
    private val ready: Ref.BooleanRef,
) : () -> Unit {
    override fun invoke() {
        val ad = ads?.firstOrNull()
        // Only the first ad is shown; any extra ones are released right away.
        ads?.drop(1)?.forEach(TTNativeExpressAd::destroy)
        // The ad is dropped when the banner was closed, a view is already attached, the provider
        // reports the activity as not alive, or the host has been disposed.
        if (ad == null || stopped.element || attached.element || !provider.alive(activity) || host in provider.disposedHosts) {
            ad?.destroy()
            // When a banner is already attached, a late load is discarded quietly so that no
            // failure is reported over an ad that is showing.
            if (!attached.element) {
                BannerLoadFailure.fail(stopped, provider, activity, host, placementId, valueTrace, timeout, onLoadStateChanged, "\u6682\u65e0Banner\u5e7f\u544a\uff0c\u8bf7\u91cd\u8bd5")
            }
            return
        }
        recordMediationLoadReady(valueTrace, MediationManagerGetter(ad))
        // BannerCloseAction removes this entry and runs it on close, which stops the banner and
        // destroys this ad.
        provider.inlineCleanup[host] = BannerStopAndDestroy(stopped, timeout, ad)
        // The price is read from the mediation manager each time it is invoked, so click and close
        // traces report the value at that moment rather than at load time.
        val shownPrice = BannerShowPrice(ad)
        // A throw while setting the download listener is swallowed, so tracing problems never
        // block display.
        valueTrace?.let { trace ->
            runCatching { ad.setDownloadListener(trace.downloads(shownPrice)) }
        }
        // This Ref starts empty and is filled by attach; the interaction listener and its actions
        // read the same Ref later.
        val fitted = Ref.ObjectRef<BannerContentLayout?>()
        ad.setExpressInteractionListener(
            BannerExpressInteractionListener(
                valueTrace = valueTrace,
                shownPrice = shownPrice,
                provider = provider,
                placementId = placementId,
                fitted = fitted,
                stopped = stopped,
                activity = activity,
                host = host,
                timeout = timeout,
                onLoadStateChanged = onLoadStateChanged,
                density = density,
                ad = ad,
                attached = attached,
                size = size,
                creativeSize = creativeSize,
                ready = ready,
            ),
        )
        ad.setDislikeCallback(
            activity,
            provider.dislike(
                BannerCloseAction(
                    stopped = stopped,
                    valueTrace = valueTrace,
                    shownPrice = shownPrice,
                    timeout = timeout,
                    host = host,
                    provider = provider,
                    onLoadStateChanged = onLoadStateChanged,
                ),
            ),
        )
        // The first attach passes no updatedCreativeSize, so the layout falls back to creativeSize
        // until a later call supplies a measured size.
        attach(
            stopped = stopped,
            provider = provider,
            activity = activity,
            host = host,
            attached = attached,
            fitted = fitted,
            size = size,
            creativeSize = creativeSize,
            placementId = placementId,
            valueTrace = valueTrace,
            timeout = timeout,
            onLoadStateChanged = onLoadStateChanged,
            ready = ready,
            ad = ad,
            view = ad.expressAdView,
        )
    }

    companion object {
        /**
         * Guarded by the ready flag, so only the first call after attachment logs, cancels the
         * timeout job and reports Success, and later calls do nothing. It is also skipped after
         * stop or disposal.
         */
        fun contentReady(
            ready: Ref.BooleanRef,
            stopped: Ref.BooleanRef,
            provider: ByteDanceAdProvider,
            activity: Activity,
            host: FrameLayout,
            placementId: String,
            timeout: Ref.ObjectRef<Job?>,
            onLoadStateChanged: (AdLoadState) -> Unit,
        ) {
            if (ready.element || stopped.element || !provider.alive(activity) || host in provider.disposedHosts) return
            Log.d("AdBanner", "Banner content ready placement=$placementId")
            ready.element = true
            timeout.element?.cancel()
            onLoadStateChanged(AdLoadState.Success)
        }

        /**
         * Adds the ad view to the host once. After attached is set, repeat calls only forward
         * updatedCreativeSize to the existing layout, and a null size leaves it unchanged.
         */
        fun attach(
            stopped: Ref.BooleanRef,
            provider: ByteDanceAdProvider,
            activity: Activity,
            host: FrameLayout,
            attached: Ref.BooleanRef,
            fitted: Ref.ObjectRef<BannerContentLayout?>,
            size: AdSizePx,
            creativeSize: AdSizePx,
            placementId: String,
            valueTrace: AdValueTrace?,
            timeout: Ref.ObjectRef<Job?>,
            onLoadStateChanged: (AdLoadState) -> Unit,
            ready: Ref.BooleanRef,
            ad: TTNativeExpressAd,
            view: View?,
            updatedCreativeSize: AdSizePx? = null,
        ) {
            // A stopped banner, dead activity or disposed host returns silently with no failure
            // reported.
            if (stopped.element || !provider.alive(activity) || host in provider.disposedHosts) return
            // Once attached, later calls only resize the existing creative.
            if (attached.element) {
                updatedCreativeSize?.let { fitted.element?.updateCreativeSize(it) }
                return
            }
            if (view == null) {
                BannerLoadFailure.fail(stopped, provider, activity, host, placementId, valueTrace, timeout, onLoadStateChanged, "Banner\u5e7f\u544a\u6e32\u67d3\u5931\u8d25")
                return
            }
            try {
                // check throws IllegalStateException while an account block is present. Any
                // exception in this block, including one from assertAllowed or from view setup,
                // goes to the catch and is reported as a failure.
                check(AccountAccessState.blocked.value == null)
                AdDisplayCoordinator.assertAllowed(AdType.BANNER)
                (view.parent as? ViewGroup)?.removeView(view)
                fitted.element = BannerContentLayout(
                    context = activity,
                    slot = size,
                    fallbackCreativeSize = creativeSize,
                    onContentReady = BannerContentReadyAction(
                        ready = ready,
                        stopped = stopped,
                        provider = provider,
                        activity = activity,
                        host = host,
                        placementId = placementId,
                        timeout = timeout,
                        onLoadStateChanged = onLoadStateChanged,
                    ),
                ).also { it.setCreative(view, updatedCreativeSize) }
                // The container takes the slot's pixel size and is centred horizontally in the
                // host.
                host.addView(
                    fitted.element,
                    FrameLayout.LayoutParams(size.width, size.height, Gravity.CENTER_HORIZONTAL),
                )
                // The coordinator tells the banner when to pause or resume the mediated ad.
                AdDisplayCoordinator.register(host) { paused ->
                    if (paused) ad.mediationManager?.onPause() else ad.mediationManager?.onResume()
                }
                // This is set last, so a throw anywhere above leaves attached false.
                attached.element = true
            } catch (e: Exception) {
                BannerLoadFailure.fail(stopped, provider, activity, host, placementId, valueTrace, timeout, onLoadStateChanged, "\u5f53\u524d\u9875\u9762\u6682\u4e0d\u80fd\u5c55\u793a\u5e7f\u544a")
            }
        }
    }
}
