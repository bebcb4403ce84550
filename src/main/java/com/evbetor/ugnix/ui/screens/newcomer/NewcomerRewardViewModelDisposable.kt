/*
 * Compose effect cleanup that calls releasePreparation on the held view model whenever the effect
 * is disposed.
 */
package com.evbetor.ugnix.ui.screens.newcomer

import androidx.compose.runtime.DisposableEffectResult

internal class NewcomerRewardViewModelDisposable(
    private val viewModel: NewcomerRewardViewModel
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.releasePreparation()
    }
}
