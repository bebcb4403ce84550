/*
 * Carries launch settings behind the check usable; toString shows only enabled and version, so
 * every other field, including appSecret, stays out of logs.
 */
package com.evbetor.ugnix.data.model

data class DuomiLaunch(
    val enabled: Boolean = false,
    val version: Long = 0,
    val mediaId: String = "",
    val appSecret: String = "",
    val userId: String = "",
    val channel: String = "",
    val advertType: Int = 0,
    val pageTitle: String = "游戏试玩2",
    val message: String = ""
) {
    /**
     * userId must be 1 to 64 letters, digits, underscores or hyphens, and advertType must be 0, 1
     * or 2.
     */
    fun usable(): Boolean = enabled &&
        mediaId.isNotBlank() &&
        appSecret.isNotBlank() &&
        userId.matches(Regex("[a-zA-Z0-9_-]{1,64}")) &&
        advertType in 0..2 &&
        pageTitle.isNotBlank()

    override fun toString(): String = "DuomiLaunch(enabled=$enabled, version=$version)"
}
