/*
 * Turns an index into contentType of the item at that index.
 */
package com.evbetor.ugnix.cleancard

class CleanCardSecondaryContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
