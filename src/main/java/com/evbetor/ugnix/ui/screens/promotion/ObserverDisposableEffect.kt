/*
 * Acts as a DisposableEffect result: when the effect is disposed, it removes the given observer
 * from the owner's lifecycle.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private class ObserverDisposableEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
