/*
 * When the effect is disposed, removes the lifecycle observer from the owner's lifecycle and then
 * calls cancelAction on the view model, in that order.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class CouponsScreenDisposable(
    private val lifecycle: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val model: CouponsViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.lifecycle.removeObserver(observer)
        model.cancelAction()
    }
}
