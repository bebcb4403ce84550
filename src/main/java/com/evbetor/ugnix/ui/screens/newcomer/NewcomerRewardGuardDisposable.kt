/*
 * On dispose, passes false for the held guard to both AdDisplayCoordinator block calls,
 * interstitial first, then reward preparation.
 */
package com.evbetor.ugnix.ui.screens.newcomer

import androidx.compose.runtime.DisposableEffectResult
import com.evbetor.ugnix.ads.AdDisplayCoordinator

internal class NewcomerRewardGuardDisposable(
    private val guard: Any
) : DisposableEffectResult {
    override fun dispose() {
        AdDisplayCoordinator.blockInterstitial(guard, false)
        AdDisplayCoordinator.blockRewardPreparation(guard, false)
    }
}
