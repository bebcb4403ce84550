/*
 * Key selector that returns null for every item it receives.
 */
package com.evbetor.ugnix.cleancard

object CleanCardNullKey : (Any) -> Void? {
    override fun invoke(item: Any): Nothing? = null
}
