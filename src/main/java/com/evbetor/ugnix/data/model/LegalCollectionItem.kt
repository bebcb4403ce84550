package com.evbetor.ugnix.data.model

/**
 * One row of the privacy policy's collected-information list, shown as one sentence.
 */
data class LegalCollectionItem(
    val name: String = "",
    val purpose: String = "",
    val scene: String = "",
    val personalInfo: String = "",
    val sensitiveInfo: String = "",
)
