/*
 * Wraps a lifecycle observer as a Compose DisposableEffect result, so disposing the effect removes
 * that observer from its owner's lifecycle.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private class ObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
