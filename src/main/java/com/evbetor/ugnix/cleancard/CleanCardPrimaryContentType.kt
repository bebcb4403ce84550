/*
 * Maps an index to contentType applied to the item there.
 */
package com.evbetor.ugnix.cleancard

class CleanCardPrimaryContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
