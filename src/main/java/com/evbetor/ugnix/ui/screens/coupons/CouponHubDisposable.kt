/*
 * Removes a lifecycle event observer from the owner's lifecycle when the effect is disposed.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class CouponHubDisposable(
    private val lifecycle: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // Only the exact observer instance that was added gets removed.
        lifecycle.lifecycle.removeObserver(observer)
    }
}
