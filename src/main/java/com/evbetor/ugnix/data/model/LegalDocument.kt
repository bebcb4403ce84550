package com.evbetor.ugnix.data.model

/**
 * Only type, title and content are required; the others default to null, 0 or false.
 */
data class LegalDocument(
    val type: String,
    val title: String,
    val content: String,
    val effectiveDate: String? = null,
    val revision: Int = 0,
    val deleted: Boolean = false,
    val updatedAt: String? = null
)
