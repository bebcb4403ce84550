/*
 * Maps a list index to its item's content type; an out-of-range index throws.
 */
package com.evbetor.ugnix.ui.screens.withdraw

internal class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
