package com.evbetor.ugnix.cleancard

// Default content type for list items: none
object CleanCardNullContentType : (Any) -> Void? {
    /**
     * Returns null for every item, whatever its type or value.
     */
    override fun invoke(item: Any): Nothing? = null
}
