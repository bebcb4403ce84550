/*
 * Handles the result of a feed ad load. It keeps the first ad, destroys the rest, and either fails
 * the request or wires tracing, dislike and per-host cleanup before showing the ad. Express ads
 * are rendered by the SDK and reach attach through NativeFeedRenderListener and
 * RenderSuccessAction. Other ads get a CsjNativeFeedView built here and attached directly. Every
 * path shares the settled flag and the timeout job, so callbacks that find settled already set
 * return early. attach is where a view enters the host and where Success is reported.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.data.auth.AccountAccessState

import kotlin.jvm.internal.Ref

internal class LoadedFeedAction(
    private val ads: List<TTFeedAd>?,
    private val settled: Ref.BooleanRef,
    private val provider: ByteDanceAdProvider,
    private val activity: Activity,
    private val host: FrameLayout,
    private val valueTrace: AdValueTrace?,
    private val width: Int,
    private val type: AdType,
    private val height: Int,
    private val timeout: Ref.ObjectRef<kotlinx.coroutines.Job?>,
    private val onLoadStateChanged: (AdLoadState) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Only the first ad is used; the extras are destroyed at once so unused ads are released.
        val ad = ads?.firstOrNull()
        ads?.drop(1)?.forEach { it.destroy() }
        // A missing ad, an already settled request, a dead activity or a host disposed by
        // HostAttachListener all end in failure; any ad is destroyed first because it will never
        // be shown.
        if (ad == null || settled.element || !provider.alive(activity) || host in provider.disposedHosts) {
            ad?.destroy()
            NativeAdViewHelper.fail(
                settled,
                provider,
                activity,
                host,
                valueTrace,
                timeout,
                onLoadStateChanged,
                "暂无信息流广告，请重试"
            )
            return
        }
        recordMediationLoadReady(valueTrace, FeedAdMediationManagerProvider(ad))
        // Cleanup is keyed by host so HostAttachListener can destroy this ad when the host
        // detaches.
        provider.inlineCleanup[host] = FeedAdDestroyAction(ad)
        // The supplier reads the show eCPM only when a trace event fires, so each event gets the
        // price current at that moment.
        val shownPrice = ShownPriceProvider(ad)
        // runCatching swallows any failure in setting the download listener, so that failure
        // cannot stop the ad from showing.
        valueTrace?.let { trace -> runCatching { ad.setDownloadListener(trace.downloads(shownPrice)) } }
        // Picking a dislike reason dismisses the loaded ad through LoadedAdDismissAction.
        ad.setDislikeCallback(
            activity,
            provider.dislike(
                LoadedAdDismissAction(
                    settled,
                    timeout,
                    host,
                    provider,
                    onLoadStateChanged
                )
            )
        )
        // Express ads render asynchronously, so the listener is set before render() to receive the
        // outcome of that render.
        if (ad.mediationManager?.isExpress == true) {
            ad.setExpressRenderListener(
                NativeFeedRenderListener(
                    provider,
                    ad,
                    settled,
                    activity,
                    host,
                    type,
                    width,
                    height,
                    timeout,
                    onLoadStateChanged,
                    valueTrace,
                    shownPrice
                )
            )
            // A synchronous render exception fails the request here; asynchronous failures arrive
            // through onRenderFail instead.
            try {
                ad.render()
            } catch (e: Exception) {
                NativeAdViewHelper.fail(
                    settled,
                    provider,
                    activity,
                    host,
                    valueTrace,
                    timeout,
                    onLoadStateChanged,
                    "信息流渲染失败，请重试"
                )
            }
        } else {
            // Non-express ads are laid out by CsjNativeFeedView; only DRAW ads get a fixed height,
            // and other types pass null.
            try {
                attach(
                    settled = settled,
                    provider = provider,
                    activity = activity,
                    host = host,
                    type = type,
                    width = width,
                    height = height,
                    timeout = timeout,
                    onLoadStateChanged = onLoadStateChanged,
                    valueTrace = valueTrace,
                    ad = ad,
                    view = CsjNativeFeedView.create(
                        activity = activity,
                        ad = ad,
                        widthPx = width,
                        drawHeightPx = if (type == AdType.DRAW) height else null,
                        observe = AdActionTraceCallback(valueTrace, shownPrice)
                    )
                )
            } catch (e: Exception) {
                NativeAdViewHelper.fail(
                    settled,
                    provider,
                    activity,
                    host,
                    valueTrace,
                    timeout,
                    onLoadStateChanged,
                    "信息流渲染失败，请重试"
                )
            }
        }
    }

    companion object {
        /**
         * Re-checks settled, the activity and the host, because this can run later, after an
         * asynchronous render has finished.
         */
        fun attach(
            settled: Ref.BooleanRef,
            provider: ByteDanceAdProvider,
            activity: Activity,
            host: FrameLayout,
            type: AdType,
            width: Int,
            height: Int,
            timeout: Ref.ObjectRef<kotlinx.coroutines.Job?>,
            onLoadStateChanged: (AdLoadState) -> Unit,
            valueTrace: AdValueTrace?,
            ad: TTFeedAd,
            view: View?
        ) {
            if (settled.element || !provider.alive(activity) || host in provider.disposedHosts) return
            // A null view, such as an express ad with no adView, fails the request.
            if (view == null) {
                NativeAdViewHelper.fail(
                    settled,
                    provider,
                    activity,
                    host,
                    valueTrace,
                    timeout,
                    onLoadStateChanged,
                    "信息流广告渲染失败，请重试"
                )
                return
            }
            try {
                // check throws if the account is blocked and assertAllowed may throw for this
                // type; either lands in the catch below, which fails the request instead of
                // showing the ad.
                check(AccountAccessState.blocked.value == null)
                AdDisplayCoordinator.assertAllowed(type)
                (view.parent as? ViewGroup)?.removeView(view)
                // Clears earlier content so the host holds only this ad.
                host.removeAllViews()
                // DRAW ads take the requested height; other types wrap their content at the
                // requested width.
                host.addView(
                    view,
                    FrameLayout.LayoutParams(
                        width,
                        if (type == AdType.DRAW) height else ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
                // Pause and resume requests for this host are forwarded to the ad's mediation
                // manager.
                AdDisplayCoordinator.register(host) { paused ->
                    if (paused) ad.mediationManager?.onPause()
                    else ad.mediationManager?.onResume()
                }
                // Settling only after the view is in place means a failure in any step above still
                // goes to fail rather than reporting Success.
                settled.element = true
                timeout.element?.cancel()
                onLoadStateChanged(AdLoadState.Success)
            } catch (e: Exception) {
                NativeAdViewHelper.fail(
                    settled,
                    provider,
                    activity,
                    host,
                    valueTrace,
                    timeout,
                    onLoadStateChanged,
                    "当前页面暂不能展示广告，请稍后重试"
                )
            }
        }

    }
}
