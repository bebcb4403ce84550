/*
 * Disposal result that removes a lifecycle observer from its owner, so it stops getting events
 * after the effect leaves.
 */
package com.evbetor.ugnix.ui.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ResponsiveAdContentObserverEffect(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
