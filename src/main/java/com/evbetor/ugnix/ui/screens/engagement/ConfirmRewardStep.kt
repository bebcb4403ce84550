/*
 * Delays confirming a pending reward until it is invoked, then hands the whole job to the model's
 * confirmReward.
 */
package com.evbetor.ugnix.ui.screens.engagement

private class ConfirmRewardStep(
    private val model: QuizViewModel,
    private val reward: QuizViewModel.PendingReward,
) {
    suspend operator fun invoke() {
        model.confirmReward(reward)
    }
}
