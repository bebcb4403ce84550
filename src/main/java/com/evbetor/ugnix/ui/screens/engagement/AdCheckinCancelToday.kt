/*
 * Zero-argument callback that reports a canceled video to the view model with "today".
 */
package com.evbetor.ugnix.ui.screens.engagement

internal class AdCheckinCancelToday(
    private val viewModel: AdCheckinViewModel
) : () -> Unit {
    override fun invoke() = viewModel.videoCanceled("today")
}
