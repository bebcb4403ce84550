/*
 * Turns a per-item key function into a key lookup by list index.
 */
package com.evbetor.ugnix.ui.screens.coupons

private class ItemKeyAt(private val key: (Any) -> Any, private val items: List<Any>) :
    (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
