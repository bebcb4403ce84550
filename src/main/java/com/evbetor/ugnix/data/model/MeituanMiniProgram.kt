package com.evbetor.ugnix.data.model

/**
 * Every field defaults to an empty string; this is the value MeituanLinkResult uses when no mini
 * program is given.
 */
data class MeituanMiniProgram(
    val appId: String = "",
    val originalId: String = "",
    val path: String = ""
)
