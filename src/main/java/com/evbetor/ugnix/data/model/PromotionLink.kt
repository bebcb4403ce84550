/*
 * Describes a promotion link target and checks whether it can be used. The valid property picks a
 * rule per target, and each rule depends on the companion's URI checks. Those checks run parse
 * inside runCatching, so any rejected or malformed value counts as false rather than throwing.
 */
package com.evbetor.ugnix.data.model

import java.net.URI
import java.util.Locale

data class PromotionLink(
    val target: String,
    val url: String = "",
    val packageName: String = "",
    val scheme: String = "",
    val fallbackUrl: String = "",
) {
    /**
     * An "app" link needs a dotted package name of at most 200 characters, other than
     * com.evbetor.ugnix, plus an https fallback. Its scheme may be empty. Unknown targets are
     * never valid.
     */
    val valid: Boolean
        get() = when (target) {
            "browser", "download" -> isHttps(url)
            "app" -> packageName.matches(Regex("[a-zA-Z][a-zA-Z0-9_]*(\\.[a-zA-Z][a-zA-Z0-9_]*)+"))
                && packageName.length <= 200
                && packageName != "com.evbetor.ugnix"
                && isHttps(fallbackUrl)
                && (scheme.isEmpty() || isAppScheme(scheme))
            else -> false
        }

    companion object {
        private val reserved = setOf(
            "http", "https", "intent", "javascript", "data", "file", "content",
            "about", "tel", "sms", "mailto", "market", "android-app",
        )

        fun isHttps(value: String): Boolean {
            return runCatching { parse(value).scheme.equals("https", ignoreCase = true) }.getOrDefault(false)
        }

        private fun isAppScheme(value: String): Boolean {
            val scheme = runCatching { parse(value).scheme.lowercase(Locale.ROOT) }.getOrDefault("")
            return scheme.isNotEmpty() && scheme !in reserved
        }

        // 长度 1..2000、无空白/控制字符/反斜杠，且须有主机、不含用户信息
        private fun parse(value: String): URI {
            // A failed require throws IllegalArgumentException, which the callers' runCatching
            // turns into false or an empty scheme.
            require(value.length in 1..2000 && value.none { it.isWhitespace() || it.code < 0x20 || it.code == 0x7F || it == '\\' })
            val uri = URI(value)
            require(!uri.host.isNullOrBlank() && uri.rawUserInfo == null)
            return uri
        }
    }
}
