package com.evbetor.ugnix.data.model

/**
 * A file published with a legal document, listed as a link under it.
 */
data class LegalAttachment(
    val name: String,
    val url: String,
)
