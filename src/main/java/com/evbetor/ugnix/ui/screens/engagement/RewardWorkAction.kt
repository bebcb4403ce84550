/*
 * Runs one reward operation and turns any exception into a screen message, then clears the view
 * model's busy flags and job.
 */
package com.evbetor.ugnix.ui.screens.engagement

class RewardWorkAction(
    private val work: suspend () -> Unit,
    private val viewModel: RedPacketViewModel,
    private val generation: Int
) {
    suspend fun run() {
        try {
            work()
        } catch (e: Exception) {
            viewModel.setMessage(viewModel.errorText(e))
        } finally {
            // Reset state only if no newer operation has started meanwhile
            if (generation == viewModel.operationGeneration) {
                viewModel.busyPacketId = null
                viewModel.dailyBusy = false
                viewModel.rewardOperationActive = false
                viewModel.confirmingReward = false
                viewModel.rewardJob = null
                // Calls setVisible(true) again only while the screen is still visible, so a hidden
                // screen is never switched on.
                if (viewModel.visible) viewModel.setVisible(true)
            }
        }
    }
}
