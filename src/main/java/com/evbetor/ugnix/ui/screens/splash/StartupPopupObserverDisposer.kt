/*
 * A DisposableEffect cleanup that removes the observer from the given owner's lifecycle. The owner
 * must be the same one the observer was added to.
 */
package com.evbetor.ugnix.ui.screens.splash

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private class StartupPopupObserverDisposer(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() = owner.lifecycle.removeObserver(observer)
}
