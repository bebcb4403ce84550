/*
 * Extracts an eight-digit invitation code from an invitation link. The URI must be hierarchical
 * with no user info or fragment, and must match an accepted scheme, host, port and path. Its query
 * must then carry exactly one code parameter whose decoded value matches inviteCodePattern.
 */
package com.evbetor.ugnix.data.auth

import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Locale

internal val inviteCodePattern = Regex("[0-9]{8}")

internal fun inviteCodeFromUrl(rawUrl: String?): String? {
    val uri = runCatching {
        rawUrl ?: return null
        URI(rawUrl)
    }.getOrNull() ?: return null
    if (uri.isOpaque || uri.rawUserInfo != null || uri.rawFragment != null) return null
    val scheme = uri.scheme?.lowercase(Locale.ROOT)
    val accepted = when (scheme) {
        "" ->
            uri.host.equals("invite", ignoreCase = true) && uri.port == -1 &&
                uri.path in listOf("", "/")
        "https" ->
            uri.host.equals("", ignoreCase = true) &&
                uri.port in listOf(-1, 443) &&
                uri.path in listOf("/download/", "/invite/")
        else -> false
    }
    if (!accepted) return null
    val rawQuery = uri.rawQuery ?: return null
    val codes = rawQuery
        .split(*charArrayOf())
        .mapNotNull { pair ->
            val parts = pair.split(*charArrayOf(), limit = 2)
            val name = parts[0]
            val key = runCatching { URLDecoder.decode(name, StandardCharsets.UTF_8.name()) }
                .getOrNull()
            // A key that fails to decode becomes null and is dropped together with every other
            // parameter name.
            if (key != "code") return@mapNotNull null
            val value = parts.getOrElse(1) { "" }
            runCatching {
                URLDecoder.decode(value, StandardCharsets.UTF_8.name())
            }.getOrNull().orEmpty()
        }
    // Two code parameters, even equal ones, give null through singleOrNull; a value that fails to
    // decode becomes an empty string and then fails the pattern.
    return codes.singleOrNull()?.takeIf { it.matches(inviteCodePattern) }
}
