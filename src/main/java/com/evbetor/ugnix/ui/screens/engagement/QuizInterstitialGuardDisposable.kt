/*
 * Ends an interstitial block when the owning Compose effect is disposed.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.runtime.DisposableEffectResult
import com.evbetor.ugnix.ads.AdDisplayCoordinator

class QuizInterstitialGuardDisposable(
    private val interstitialGuard: Any
) : DisposableEffectResult {
    override fun dispose() {
        // Uses the guard given at construction, paired with false.
        AdDisplayCoordinator.blockInterstitial(interstitialGuard, false)
    }
}
