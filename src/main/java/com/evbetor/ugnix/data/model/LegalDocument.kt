package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default so Gson builds it through the constructor; absent values come back as
 * empty, 0 or false rather than null. The version and effective date also read their older keys
 * "revision" and "effectiveDate".
 */
data class LegalDocument(
    val type: String = "",
    val title: String = "",
    val content: String = "",
    @SerializedName(value = "effectiveAt", alternate = ["effectiveDate"]) val effectiveAt: String = "",
    @SerializedName(value = "version", alternate = ["revision"]) val version: Int = 0,
    val deleted: Boolean = false,
    val updatedAt: String? = null,
    val attachments: List<LegalAttachment> = emptyList(),
    val pageData: LegalPageData? = null,
)
