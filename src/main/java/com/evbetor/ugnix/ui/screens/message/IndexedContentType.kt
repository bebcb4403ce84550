/*
 * Maps a list index to the content type of the message at that index; out-of-range indices throw.
 */
package com.evbetor.ugnix.ui.screens.message

import com.evbetor.ugnix.data.model.Message

class IndexedContentType(
    private val contentType: (Message) -> Any?,
    private val items: List<Message>,
) : (Int) -> Any? {
    override operator fun invoke(i: Int): Any? = contentType(items[i])
}
