/*
 * Marks the quiz view model hidden when a Compose effect is disposed.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.runtime.DisposableEffectResult

class QuizViewModelDisposable(
    private val viewModel: QuizViewModel
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.setVisible(false)
        // Stops the reward wait only while a reward operation is still active.
        if (viewModel.rewardOperationActive) {
            viewModel.stopRewardWait()
        }
    }
}
