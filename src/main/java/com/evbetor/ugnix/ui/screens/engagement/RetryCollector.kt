/*
 * Calls the view model's retry for every Unit emitted by the flow it collects.
 */
package com.evbetor.ugnix.ui.screens.engagement

import kotlinx.coroutines.flow.FlowCollector

class RetryCollector(
    private val viewModel: RedPacketViewModel
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        viewModel.retry()
    }
}
