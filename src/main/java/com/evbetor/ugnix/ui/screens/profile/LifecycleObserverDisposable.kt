/*
 * Wraps a lifecycle observer as a Compose disposable effect result, so the effect's cleanup
 * unregisters it.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        // Removes only this observer; other observers on the same lifecycle stay registered.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
