package com.evbetor.ugnix.ui.screens.settings

/**
 * disclosureTitle falls back to title; disclosure stays null unless given.
 */
internal data class SdkPrivacyPolicy(
    val id: String,
    val title: String,
    val privacyUrl: String,
    val disclosureTitle: String = title,
    val disclosure: String? = null
)
