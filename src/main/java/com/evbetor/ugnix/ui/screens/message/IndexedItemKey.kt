/*
 * Maps a list index to the key of the message at that position in items.
 */
package com.evbetor.ugnix.ui.screens.message

import com.evbetor.ugnix.data.model.Message

class IndexedItemKey(
    private val key: (Message) -> Any,
    private val items: List<Message>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
