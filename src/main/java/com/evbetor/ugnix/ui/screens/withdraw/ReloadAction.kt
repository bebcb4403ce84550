/*
 * Click handler calling loadWithdrawRecords(true); ReloadButtonContent wires it to its button.
 */
package com.evbetor.ugnix.ui.screens.withdraw

internal class ReloadAction(
    private val viewModel: WithdrawRecordsViewModel,
) : () -> Unit {
    override operator fun invoke() {
        viewModel.loadWithdrawRecords(true)
    }
}
