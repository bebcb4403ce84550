package com.evbetor.ugnix.ui.screens.message

internal class LoadMoreOnClick(
    private val viewModel: MessageViewModel,
) : () -> Unit {
    /**
     * Calls loadMessages without refresh = true, unlike refresh, which restarts the list.
     */
    override fun invoke() {
        viewModel.loadMessages()
    }
}
