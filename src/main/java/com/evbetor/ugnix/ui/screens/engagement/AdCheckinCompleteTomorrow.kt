/*
 * Zero-argument callback that calls completeVideo on the view model with "tomorrow".
 */
package com.evbetor.ugnix.ui.screens.engagement

internal class AdCheckinCompleteTomorrow(
    private val viewModel: AdCheckinViewModel
) : () -> Unit {
    override fun invoke() = viewModel.completeVideo("tomorrow")
}
