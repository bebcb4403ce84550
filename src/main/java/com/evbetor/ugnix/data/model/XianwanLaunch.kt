/*
 * Launch settings whose defaults leave it disabled, so usable() is false until real values arrive.
 */
package com.evbetor.ugnix.data.model

data class XianwanLaunch(
    val enabled: Boolean = false,
    val version: Long = 0,
    val appId: String = "",
    val appSecret: String = "",
    val appSign: String = "",
    val pageTitle: String = "闲玩",
    val showFloatMenu: Boolean = true,
    val message: String = ""
) {
    /**
     * A sign must be 1 to 64 letters, digits, underscores or hyphens.
     */
    fun usable(): Boolean =
        enabled && appId.isNotBlank() && appSecret.isNotBlank() &&
            appSign.matches(Regex("[A-Za-z0-9_-]{1,64}")) && pageTitle.isNotBlank()

    /**
     * Prints only enabled and version, leaving secret and sign out of the text.
     */
    override fun toString(): String = "XianwanLaunch(enabled=$enabled, version=$version)"
}
