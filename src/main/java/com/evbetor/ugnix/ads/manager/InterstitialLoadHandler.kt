/*
 * Turns interstitial load callbacks into a single Boolean for a suspended caller. Failure,
 * dismissal or a false canShow gives false, while Success starts showing the ad and waits for it.
 * Showing sets the shared shown flag, so Closed reports whether the ad appeared.
 */
package com.evbetor.ugnix.ads.manager

import android.app.Activity
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdShowState
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

/** 加载成功且允许展示时才展示插屏广告。 */
internal class InterstitialLoadHandler(
    private val continuation: CancellableContinuation<Boolean>,
    private val canShow: () -> Boolean,
    private val manager: AdManager,
    private val activity: Activity,
    private val shown: Ref.BooleanRef,
) : (AdLoadState) -> Unit {
    override fun invoke(state: AdLoadState) {
        // Late callbacks are dropped, because a second resume would throw.
        if (!continuation.isActive) return
        when {
            state is AdLoadState.Failed || state == AdLoadState.Dismissed ->
                continuation.resume(false)
            // Other states leave the caller suspended.
            state != AdLoadState.Success -> Unit
            !canShow() -> continuation.resume(false)
            else -> manager.showInterstitialAd(activity) { result ->
                if (!continuation.isActive) return@showInterstitialAd
                when (result) {
                    AdShowState.Showing -> shown.element = true
                    AdShowState.Closed -> continuation.resume(shown.element)
                    is AdShowState.Failed -> continuation.resume(false)
                    else -> Unit
                }
            }
        }
    }
}
