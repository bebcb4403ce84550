/*
 * Settles a failed interstitial load once: it records the mediation failure, sets the shared
 * finished flag, cancels the timeout job and reports Failed with the SDK error code in the
 * message.
 */
package com.evbetor.ugnix.ads.bytedance

import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace

import kotlin.jvm.internal.Ref

internal class InterstitialErrorAction(
    private val finished: Ref.BooleanRef,
    private val ticket: Int,
    private val provider: ByteDanceAdProvider,
    private val loadingTrace: AdValueTrace?,
    private val code: Int,
    private val message: String?,
    private val timeout: kotlinx.coroutines.Job,
    private val onLoadStateChanged: (AdLoadState) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Ignore errors from a load that was already settled or superseded by a newer request.
        if (finished.element || ticket != provider.interstitialTicket) return
        recordMediationLoadFailure(loadingTrace, code, message)
        // Setting finished makes any repeat of this action return at the first check above.
        finished.element = true
        timeout.cancel()
        onLoadStateChanged(AdLoadState.Failed("暂无插屏广告（$code），请重试"))
    }
}
