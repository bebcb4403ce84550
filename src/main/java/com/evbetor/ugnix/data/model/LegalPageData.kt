package com.evbetor.ugnix.data.model

/**
 * The privacy policy's page data beside its text: the list of personal information collected so
 * far and the local disclosures by title. Both default to empty when the backend leaves them out.
 */
data class LegalPageData(
    val collectionItems: List<LegalCollectionItem> = emptyList(),
    val disclosures: Map<String, String> = emptyMap(),
)
