/*
 * Turns a type-selection callback and one fixed, possibly null, type into a no-argument click
 * handler.
 */
package com.evbetor.ugnix.ui.screens.message

import com.evbetor.ugnix.data.model.MessageType

class MessageTypeChipClick(
    private val onTypeSelected: (MessageType?) -> Unit,
    private val type: MessageType?
) : () -> Unit {

    override fun invoke() = onTypeSelected(type)
}
