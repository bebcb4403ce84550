package com.evbetor.ugnix.ui.screens.message

internal class RefreshOnClick(
    private val viewModel: MessageViewModel,
) : () -> Unit {
    /**
     * refresh = true restarts the list from the beginning; stats are reloaded alongside it.
     */
    override fun invoke() {
        viewModel.loadMessages(refresh = true)
        viewModel.loadMessageStats()
    }
}
