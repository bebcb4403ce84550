/*
 * Settles a reward video load on success: it stores the ad in provider.reward, cancels the timeout
 * job held in the shared Ref, records readiness from the ad's mediation manager and reports
 * Success.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

private class RewardAdLoadedHandler(
    private val provider: ByteDanceAdProvider,
    private val timeout: Ref.ObjectRef<Job?>,
    private val loadingTrace: AdValueTrace?,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
) : (TTRewardVideoAd) -> Unit {
    override fun invoke(ad: TTRewardVideoAd) {
        provider.reward = ad
        // A null element, meaning no timeout job is set, is skipped.
        timeout.element?.cancel()
        recordMediationLoadReady(loadingTrace) { ad.mediationManager }
        onLoadStateChanged(AdLoadState.Success)
    }
}
