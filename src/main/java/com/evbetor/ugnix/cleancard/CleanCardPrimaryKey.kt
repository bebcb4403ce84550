/*
 * Maps an index to key applied to the item there.
 */
package com.evbetor.ugnix.cleancard

class CleanCardPrimaryKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
