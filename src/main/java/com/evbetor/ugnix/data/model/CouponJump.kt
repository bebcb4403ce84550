/*
 * Describes where a coupon leads: an app link, a mini program or a web URL. Only the app and mini
 * program targets are checked, through getters that run their tests on each read. validApp hands
 * its link test to validAppLink, which turns any parse or require failure into false.
 */
package com.evbetor.ugnix.data.model

import java.net.URI

data class CouponJump(
    val appPackage: String = "",
    val appLink: String = "",
    val miniProgramId: String = "",
    val miniProgramPath: String = "",
    val webUrl: String = ""
) {
    /**
     * Needs a dotted package of at least two segments (a.b passes, abc fails) and refuses this
     * app's own package.
     */
    val validApp: Boolean
        get() = appPackage.matches(Regex("[a-zA-Z][a-zA-Z0-9_]*(\\.[a-zA-Z][a-zA-Z0-9_]*)+")) &&
            appPackage.length <= 200 &&
            appPackage != "com.evbetor.ugnix" &&
            validAppLink(appLink)

    val validMiniProgram: Boolean
        get() = miniProgramId.matches(Regex("gh_[a-zA-Z0-9]{1,64}")) &&
            miniProgramPath.length <= 1_000 &&
            miniProgramPath.none { it.isWhitespace() || it.code < 0x20 || it == '\u007F' || it == '\\' } &&
            !miniProgramPath.contains("://")

    companion object {
        private val blocked = setOf(
            "http", "intent", "javascript", "data", "file", "content", "about", "tel", "sms", "mailto",
            "market", "android-app"
        )

        /** A link needs a host, no user info and a scheme outside the blocked set. */
        fun validAppLink(value: String): Boolean = runCatching {
            require(value.length in 1..2_000)
            require(value.none { it.isWhitespace() || it.code < 0x20 || it == '\u007F' || it == '\\' })
            val uri = URI(value)
            !uri.host.isNullOrBlank() && uri.rawUserInfo == null &&
                uri.scheme?.lowercase()?.let { it !in blocked } == true
        }.getOrDefault(false)
    }
}
