/*
 * A DisposableEffect cleanup that calls protectAction with the same guard and false.
 */
package com.evbetor.ugnix.ui.screens.splash

import androidx.compose.runtime.DisposableEffectResult
import com.evbetor.ugnix.ads.AdDisplayCoordinator

private class StartupPopupGuardRelease(private val guard: Any) : DisposableEffectResult {
    override fun dispose() = AdDisplayCoordinator.protectAction(guard, false)
}
