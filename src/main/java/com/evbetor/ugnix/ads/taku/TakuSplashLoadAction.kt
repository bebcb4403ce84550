/*
 * Loads a Taku splash ad and, once it loads, shows it in a full-screen FrameLayout laid over the
 * activity's content. Two shared flags, ended and loaded, gate the callbacks here and the
 * provider-scoped watchdog, so a timeout or no-fill arriving after a success or a prior outcome is
 * ignored. Callbacks run through provider.main. The ad and its host view live on the provider as
 * splash and splashHost, and end clears both before reporting the final show state through
 * provider.finish.
 */
package com.evbetor.ugnix.ads.taku

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class TakuSplashLoadAction(private val activity: Activity, private val placementId: String, private val provider: TakuAdProvider, private val trace: AdValueTrace, private val onLoadStateChanged: (AdLoadState) -> Unit, private val onShowStateChanged: (AdShowState) -> Unit) : () -> Unit {
    override fun invoke() {
                // Set once the load or show reaches a final outcome; every callback that checks it
                // then does nothing.
                val ended = Ref.BooleanRef()
                // Set on a successful load, so later timeout or no-fill callbacks are dropped.
                val loaded = Ref.BooleanRef()
                val ad = ATSplashAd(activity, placementId, object : ATSplashAdListener {
                    override fun onAdLoaded(timeout: Boolean) {
                        provider.main {
                            // The result is also dropped when provider.alive reports that the
                            // activity is no longer usable.
                            if (ended.element || loaded.element || !provider.alive(activity)) return@main
                            // A true timeout flag means the ad arrived after the SDK's deadline,
                            // so it is discarded and reported as a load failure.
                            if (timeout) {
                                ended.element = true
                                provider.splash?.destroyAd(); provider.splash = null
                                onLoadStateChanged(AdLoadState.Failed("开屏广告加载超时")); return@main
                            }
                            loaded.element = true
                            onLoadStateChanged(AdLoadState.Success)
                            // If provider.acquire refuses the splash slot, the loaded ad is
                            // destroyed unshown, even though Success was already reported.
                            if (!provider.acquire(activity, AdType.SPLASH, onShowStateChanged)) {
                                ended.element = true
                                provider.splash?.destroyAd()
                                provider.splash = null
                                return@main
                            }
                            val host = FrameLayout(activity)
                            provider.splashHost = host
                            // -1 is MATCH_PARENT, so the host covers the whole window above the
                            // existing content.
                            activity.addContentView(host, ViewGroup.LayoutParams(-1, -1))
                            // A throwing show goes through end, which detaches the host and
                            // destroys the ad.
                            try { provider.splash?.show(activity, host) } catch (e: Exception) { end(ended, provider, AdShowState.Failed("开屏广告展示失败")) }
                        }
                    }
                    override fun onAdLoadTimeout() { provider.main { if (ended.element || loaded.element) return@main; ended.element = true; provider.splash?.destroyAd(); provider.splash = null; onLoadStateChanged(AdLoadState.Failed("开屏广告加载超时")) } }
                    override fun onNoAdError(e: AdError) { provider.main { if (ended.element || loaded.element) return@main; ended.element = true; provider.splash?.destroyAd(); provider.splash = null; provider.emit(trace, "load_failed"); onLoadStateChanged(AdLoadState.Failed(provider.error(e))) } }
                    // This checks only ended, not loaded.
                    override fun onAdShow(info: ATAdInfo) { provider.main { if (ended.element) return@main; provider.emit(trace, "show", info); AdDisplayCoordinator.shown(provider.fullToken); provider.fullCallback?.invoke(AdShowState.Showing) } }
                    override fun onAdClick(info: ATAdInfo) = provider.main(TakuSplashClickAction(provider, trace, info, ended, activity))
                    override fun onAdDismiss(info: ATAdInfo, extra: ATSplashAdExtraInfo) = provider.main(TakuSplashDismissAction(provider, trace, info, ended))
                }, 5000)
                // Stored before loadAd so that callbacks reach the ad through provider.splash.
                provider.splash = ad
                // A separate watchdog fires after TIMEOUT_MS and is handed both flags.
                provider.scope.launch { delay(TakuAdProvider.TIMEOUT_MS); provider.main(TakuSplashLoadTimeoutAction(ended, loaded, provider, onLoadStateChanged)) }
                provider.emit(trace, "load_started")
                ad.loadAd()
    }

    companion object {
        /**
         * The ended flag makes this run at most once: it removes the host, destroys the ad, then
         * calls finish.
         */
        fun end(ended: Ref.BooleanRef, provider: TakuAdProvider, state: AdShowState) {
            if (ended.element) return
            ended.element = true
            // If the host was never attached, its parent is null and removal is skipped.
            provider.splashHost?.let { (it.parent as? ViewGroup)?.removeView(it) }
            provider.splashHost = null
            provider.splash?.destroyAd()
            provider.splash = null
            provider.finish(state)
        }
    }
}
