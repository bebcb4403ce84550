/*
 * Gives null as the content type of every item, so no item gets its own type.
 */
package com.evbetor.ugnix.ui.screens.message

object MessageTypeNoContentType : (Any?) -> Nothing? {

    override fun invoke(item: Any?) = null
}
