/*
 * Adapts an item-based key function to take an index, using items[index].
 */
package com.evbetor.ugnix.ui.screens.message

class MessageTypeKeyWrapper(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    override fun invoke(index: Int) = key(items[index])
}
