/*
 * Turns a message-type selection into a view-model filter call; a null selection is passed on
 * unchanged.
 */
package com.evbetor.ugnix.ui.screens.message

import com.evbetor.ugnix.data.model.MessageType

internal class FilterByTypeOnSelect(
    private val viewModel: MessageViewModel,
) : (MessageType?) -> Unit {
    override fun invoke(type: MessageType?) {
        viewModel.filterByType(type)
    }
}
