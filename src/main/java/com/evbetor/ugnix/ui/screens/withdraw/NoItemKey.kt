/*
 * Key function that returns null for every item, whatever it is.
 */
package com.evbetor.ugnix.ui.screens.withdraw

private object NoItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
