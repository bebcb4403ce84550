/*
 * Zero-argument callback that calls completeVideo on the view model, relying on its default
 * argument.
 */
package com.evbetor.ugnix.ui.screens.engagement

internal class AdCheckinCompleteDefault(
    private val viewModel: AdCheckinViewModel
) : () -> Unit {
    override fun invoke() = viewModel.completeVideo()
}
