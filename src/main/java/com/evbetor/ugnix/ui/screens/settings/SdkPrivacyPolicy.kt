package com.evbetor.ugnix.ui.screens.settings

/**
 * name (the SDK as the policy text names it) falls back to title; description stays null unless
 * given.
 */
internal data class SdkPrivacyPolicy(
    val id: String,
    val title: String,
    val url: String,
    val name: String = title,
    val description: String? = null
)
