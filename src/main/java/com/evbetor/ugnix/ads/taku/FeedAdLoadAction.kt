/*
 * Loads one native feed ad into the host view when invoked, renders it and reports progress
 * through the load-state callback. A local dispose routine is shared by the close button, the
 * activity lifecycle callback and the provider's inline registry, and each of them reaches it
 * through that registry entry or the render-failure path. The disposed flag lets late SDK and
 * lifecycle callbacks see that teardown happened and stop. Load success runs on the provider's
 * main path, and load failure is handed to FeedLoadFailAction. The request is sent only after the
 * lifecycle callback, the inline entry and the display-coordinator hook are in place.
 */
package com.evbetor.ugnix.ads.taku

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.nativead.api.NativeAd
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref

internal class FeedAdLoadAction(
    private val activity: Activity,
    private val placementId: String,
    private val provider: TakuAdProvider,
    private val host: ATNativeAdView,
    private val widthPx: Int,
    private val height: Int,
    private val trace: AdValueTrace,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
) : () -> Unit {

    override fun invoke() {
        // A Ref object rather than a local var, so the same mutable flag can be passed to
        // FeedLoadFailAction and read there.
        val disposed = Ref.BooleanRef()
        var nativeAd: NativeAd? = null
        // Declared before assignment because both dispose and the listener refer to the loader;
        // dispose is only reachable after the assignment below.
        lateinit var loader: ATNative
        var lifecycle: Application.ActivityLifecycleCallbacks? = null

        // Releases the lifecycle callback, the loaded ad, the loader and the host view.
        fun dispose() {
            // Set first so any callback that arrives during teardown already sees the ad as
            // disposed.
            disposed.element = true
            lifecycle?.let(activity.application::unregisterActivityLifecycleCallbacks)
            lifecycle = null
            nativeAd?.destory()
            nativeAd = null
            loader.destroyAd()
            host.destory()
            host.removeAllViews()
        }

        loader = ATNative(activity, placementId, object : ATNativeNetworkListener {
            override fun onNativeAdLoaded() {
                provider.main {
                    // Drops a load result that arrives after teardown or once the provider no
                    // longer reports the activity as alive.
                    if (disposed.element || !provider.alive(activity)) return@main
                    val ad = loader.nativeAd
                    if (ad == null) {
                        onLoadStateChanged(AdLoadState.Failed("广告已失效，请重试"))
                        return@main
                    }
                    // Stored so dispose, the lifecycle callback and the display-coordinator hook
                    // can reach the loaded ad.
                    nativeAd = ad
                    ad.setNativeEventListener(FeedNativeEventListener(provider, trace))
                    ad.setDislikeCallbackListener(object : ATNativeDislikeListener() {
                        override fun onAdCloseButtonClick(view: ATNativeAdView, info: ATAdInfo) {
                            provider.main {
                                // Removing the entry before invoking it runs dispose at most once
                                // through the registry, since a second remove returns null.
                                provider.inline.remove(host)?.invoke()
                                AdDisplayCoordinator.unregister(host)
                                onLoadStateChanged(AdLoadState.Dismissed)
                            }
                        }
                    })
                    try {
                        val info = ATNativePrepareInfo()
                        // A self-rendered ad sizes the host from its own content view, so the
                        // height becomes WRAP_CONTENT; an express ad renders itself and gets a
                        // null view.
                        if (!ad.isNativeExpress) {
                            host.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                        val view = if (!ad.isNativeExpress) {
                            provider.nativeContent(activity, ad, widthPx, info)
                        } else {
                            null
                        }
                        ad.renderAdContainer(host, view)
                        ad.prepare(host, info)
                        onLoadStateChanged(AdLoadState.Success)
                    } catch (_: Exception) {
                        dispose()
                        onLoadStateChanged(AdLoadState.Failed("广告渲染失败，请重试"))
                    }
                }
            }

            override fun onNativeAdLoadFail(error: AdError) {
                provider.main(
                    FeedLoadFailAction(disposed, provider, activity, trace, onLoadStateChanged, error),
                )
            }
        })

        val callback = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // The callback is registered application-wide, so the identity check limits it to
                // this activity.
                if (activity === this@FeedAdLoadAction.activity && !disposed.element) nativeAd?.onResume()
            }

            override fun onActivityPaused(activity: Activity) {
                if (activity === this@FeedAdLoadAction.activity && !disposed.element) nativeAd?.onPause()
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (activity === this@FeedAdLoadAction.activity) {
                    // Same teardown as the close button, but no load state is reported.
                    provider.inline.remove(host)?.invoke()
                    AdDisplayCoordinator.unregister(host)
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        }
        activity.application.registerActivityLifecycleCallbacks(callback)
        lifecycle = callback
        provider.inline[host] = { dispose() }
        AdDisplayCoordinator.register(host) { displaying ->
            host.visibility = if (displaying) View.INVISIBLE else View.VISIBLE
            if (displaying) nativeAd?.pauseVideo() else nativeAd?.resumeVideo()
        }
        // Passes the requested width and height to the SDK as local extras for this request.
        loader.setLocalExtra(mapOf("key_width" to widthPx, "key_height" to height))
        provider.emit(trace, "load_started")
        loader.makeAdRequest()
    }
}
