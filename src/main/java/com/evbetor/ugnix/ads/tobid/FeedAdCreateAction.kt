/*
 * Creates and loads one native feed ad into a host FrameLayout at a given pixel width, and sets up
 * its teardown. invoke first stores a release action in provider.inline under the host, so every
 * teardown path can find it. The SDK's load and error callbacks are passed to provider.main as
 * action objects. Video pauses and resumes with the activity's lifecycle and with
 * AdDisplayCoordinator's hidden flag, and a 30-second timeout runs alongside. The loaded ad, the
 * disposed and callbackStarted flags and the lifecycle callbacks live in Ref holders, so every
 * closure and action reads the same value.
 */
package com.evbetor.ugnix.ads.tobid

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.windmill.sdk.WindMillError
import com.windmill.sdk.natives.WMNativeAd
import com.windmill.sdk.natives.WMNativeAdData
import com.windmill.sdk.natives.WMNativeAdLoadListener
import com.windmill.sdk.natives.WMNativeAdRequest
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Each invoke starts a new request and overwrites, without running it, any release action already
 * stored for the same host.
 */
internal class FeedAdCreateAction(
    private val widthPx: Int, private val activity: Activity, private val placementId: String,
    private val provider: ToBidAdProvider, private val host: FrameLayout, private val trace: AdValueTrace?,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The host width reaches the SDK only through the ad_key_width option.
        val request = WMNativeAdRequest(placementId, "", mapOf("ad_key_width" to widthPx))
        val ad = WMNativeAd(activity, request)
        // Stays null until the ad data is stored, so the video calls below, which use ?., do
        // nothing before a load succeeds.
        val nativeAd = Ref.ObjectRef<WMNativeAdData?>()
        // Shared through Refs: disposed stops video control once torn down, and callbackStarted
        // lets only the first of load, error or timeout report a state.
        val disposed = Ref.BooleanRef()
        val callbackStarted = Ref.BooleanRef()
        // Held in a Ref because the release action captures it before it is assigned below.
        val lifecycle = Ref.ObjectRef<Application.ActivityLifecycleCallbacks?>()
        // Stored before loadAd, so destruction, timeout or dismiss can tear down even if no load
        // callback ever arrives.
        provider.inline[host] = FeedAdReleaseAction(disposed, lifecycle, nativeAd, ad, host, activity)
        ad.setNativeAdLoadListener(object : WMNativeAdLoadListener {
            override fun onFeedAdLoad(ads: MutableList<WMNativeAdData>?, placementId: String?) {
                // Both SDK callbacks only build an action and post it to provider.main; the
                // disposed and callbackStarted checks happen inside those actions.
                provider.main(
                    FeedAdLoadAction(
                    disposed,
                    provider,
                    activity,
                    ads,
                    callbackStarted,
                    onLoadStateChanged,
                    nativeAd,
                    host,
                    widthPx,
                    trace,
                ))
            }

            override fun onError(error: WindMillError?, placementId: String?) {
                provider.main(
                    LoadErrorAction(
                    disposed,
                    callbackStarted,
                    onLoadStateChanged,
                    provider,
                    error,
                ))
            }
        })
        val callbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(current: Activity) {
                // Lifecycle events from other activities in the same application are ignored, as
                // is anything after teardown.
                if (current == activity && !disposed.element) nativeAd.element?.resumeVideo()
            }

            override fun onActivityPaused(current: Activity) {
                if (current == activity && !disposed.element) nativeAd.element?.pauseVideo()
            }

            override fun onActivityDestroyed(destroyed: Activity) {
                if (destroyed == activity) {
                    // Removing the entry before invoking it means a later timeout or dismiss for
                    // this host finds nothing to run, unless a new load stored one.
                    provider.inline.remove(host)?.invoke()
                    AdDisplayCoordinator.unregister(host)
                }
            }

            override fun onActivityCreated(created: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivitySaveInstanceState(saved: Activity, outState: Bundle) = Unit
            override fun onActivityStarted(started: Activity) = Unit
            override fun onActivityStopped(stopped: Activity) = Unit
        }
        // Set before registration, so the release action, which captured this Ref, sees these
        // callbacks.
        lifecycle.element = callbacks
        activity.application.registerActivityLifecycleCallbacks(callbacks)
        // INVISIBLE keeps the host's layout space while hidden, and video pauses with it.
        AdDisplayCoordinator.register(host) { hidden ->
            host.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
            if (hidden) nativeAd.element?.pauseVideo() else nativeAd.element?.resumeVideo()
        }
        // Give up if no load callback has arrived after 30 seconds
        provider.scope.launch {
            delay(30_000)
            // This coroutine is never cancelled on success; it simply finds a flag set. When it
            // does act, it tears down the same way as activity destruction and then reports Failed
            // with a fixed message.
            if (!disposed.element && !callbackStarted.element) {
                callbackStarted.element = true
                provider.inline.remove(host)?.invoke()
                AdDisplayCoordinator.unregister(host)
                onLoadStateChanged(AdLoadState.Failed("广告加载超时，请重试"))
            }
        }
        // Traced before loadAd, so load_started comes before any result event.
        provider.emit(trace, "load_started")
        ad.loadAd(1)
    }

    companion object {
        /**
         * Tears down from outside and always reports Dismissed, even when no release action was
         * stored for the layout.
         */
        fun dismiss(
            provider: ToBidAdProvider, layout: FrameLayout, onLoadStateChanged: (AdLoadState) -> Unit
        ) {
            provider.inline.remove(layout)?.invoke()
            AdDisplayCoordinator.unregister(layout)
            onLoadStateChanged(AdLoadState.Dismissed)
        }
    }
}
