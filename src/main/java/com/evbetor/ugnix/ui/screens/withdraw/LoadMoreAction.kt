/*
 * Click handler calling loadWithdrawRecords with its default arguments, unlike ReloadAction, which
 * passes true.
 */
package com.evbetor.ugnix.ui.screens.withdraw

internal class LoadMoreAction(
    private val viewModel: WithdrawRecordsViewModel,
) : () -> Unit {
    override operator fun invoke() {
        viewModel.loadWithdrawRecords()
    }
}
