/*
 * Disposal result that detaches the given observer from its lifecycle, so observation ends with
 * the effect.
 */
package com.evbetor.ugnix.ui.screens.message

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or its keys change.
     */
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
