/*
 * Compose effect cleanup that removes the held observer from its owner's lifecycle when the effect
 * leaves composition or its keys change.
 */
package com.evbetor.ugnix.ui.screens.newcomer

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class NewcomerRewardOwnerDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
