/*
 * Compose DisposableEffect result that, when the effect is disposed, removes the given lifecycle
 * observer from the owner's lifecycle and does nothing else.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class AdCheckinObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
