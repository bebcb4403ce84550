/*
 * Turns an index into key of the item at that index.
 */
package com.evbetor.ugnix.cleancard

class CleanCardSecondaryKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
