/*
 * Runs one reward block and puts any Exception into the model's message as text. Afterwards it
 * clears the busy, ad and confirmation flags and the job reference, but only if no newer operation
 * has started in the meantime.
 */
package com.evbetor.ugnix.ui.screens.engagement

private class RewardWork(
    private val operation: Int,
    private val model: QuizViewModel,
    private val block: suspend () -> Unit,
) {
    suspend operator fun invoke() {
        try {
            try {
                block()
            } catch (error: Exception) {
                // An error that is not an Exception subclass is not caught here, but the finally
                // block below still runs.
                model.message = model.errorText(error)
            }
        } finally {
            // Only the latest reward operation may clear the shared flags.
            if (operation == model.rewardOperation) reset()
        }
    }

    private fun reset() {
        model.busy = false
        model.adPlaying = false
        model.confirmingReward = false
        model.rewardOperationActive = false
        model.rewardJob = null
    }
}
