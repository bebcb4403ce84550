/*
 * Compose DisposableEffect result that, when the effect is disposed, removes a lifecycle observer
 * from its owner and then tells the view model to release its preparation.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class AdCheckinViewModelDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val viewModel: AdCheckinViewModel
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
        // Runs after the observer is removed, so that observer receives no further lifecycle
        // events while the view model releases.
        viewModel.releasePreparation()
    }
}
