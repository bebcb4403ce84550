/*
 * Zero-argument callback that reports a canceled video to the view model with "tomorrow".
 */
package com.evbetor.ugnix.ui.screens.engagement

internal class AdCheckinCancelTomorrow(
    private val viewModel: AdCheckinViewModel
) : () -> Unit {
    override fun invoke() = viewModel.videoCanceled("tomorrow")
}
