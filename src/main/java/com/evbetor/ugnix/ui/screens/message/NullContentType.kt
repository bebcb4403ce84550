/*
 * Content-type function that returns null for every item it receives.
 */
package com.evbetor.ugnix.ui.screens.message

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?) = null
}
