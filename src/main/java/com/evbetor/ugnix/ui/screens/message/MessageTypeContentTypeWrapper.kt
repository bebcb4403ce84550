/*
 * Adapts an item-based content-type function to take an index, reading items[index].
 */
package com.evbetor.ugnix.ui.screens.message

class MessageTypeContentTypeWrapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    override fun invoke(index: Int) = contentType(items[index])
}
