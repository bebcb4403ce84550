/*
 * Gives each message's messageId as its lazy-list item key.
 */
package com.evbetor.ugnix.ui.screens.message

import com.evbetor.ugnix.data.model.Message

internal object MessageIdKey : (Message) -> Any {
    override fun invoke(it: Message): Any = it.messageId
}
