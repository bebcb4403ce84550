/*
 * Disposal result that detaches the given observer from the owner's lifecycle when the effect
 * leaves composition or restarts, so it stops receiving events.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private class LifecycleObserverDisposer(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
