/*
 * Releases the ad coordinator's protection on updateGuard by calling protectAction with false when
 * the owning effect is disposed.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.runtime.DisposableEffectResult
import com.evbetor.ugnix.ads.AdDisplayCoordinator

class UpdateGuardDisposable(private val updateGuard: Any) : DisposableEffectResult {
    override fun dispose() {
        AdDisplayCoordinator.protectAction(updateGuard, false)
    }
}
