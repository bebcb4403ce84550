/*
 * Resumes a waiting reward ad request when the load reaches a terminal state.
 */
package com.evbetor.ugnix.ads.manager

import com.evbetor.ugnix.ads.AdLoadState
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class RewardRequestStateCallback(private val continuation: CancellableContinuation<AdLoadState>) : (AdLoadState) -> Unit {
    override fun invoke(adState: AdLoadState) {
        // Only Success or Failed resume; isActive blocks a second resume after completion or
        // cancellation.
        if (continuation.isActive && (adState == AdLoadState.Success || adState is AdLoadState.Failed)) {
            continuation.resume(adState)
        }
    }
}
