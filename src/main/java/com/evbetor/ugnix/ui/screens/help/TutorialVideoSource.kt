/*
 * Turns a stored tutorial video reference into an absolute URL to play, and formats millisecond
 * lengths as minutes:seconds labels.
 */
package com.evbetor.ugnix.ui.screens.help

import kotlin.ranges.coerceAtLeast
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

// Resolves uploaded relative paths against the API base URL; URLs carrying credentials are rejected.
internal fun resolveTutorialVideoUrl(
    value: String?,
    apiBaseUrl: String = com.evbetor.ugnix.BuildConfig.TUTORIAL_BASE_URL
): String? {
    val source = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val base = apiBaseUrl.toHttpUrlOrNull() ?: return null
    val resolved = when {
        // A host-relative path like /media/a.mp4 resolves against the base; a "//" reference falls
        // through to the absolute parse, which needs a scheme.
        source.startsWith("/") && !source.startsWith("//") -> base.resolve(source)
        source.startsWith("uploads/") -> base.resolve("/$source")
        else -> source.toHttpUrlOrNull()
    } ?: return null
    // Rejects URLs carrying credentials.
    if (resolved.username.isNotEmpty() || resolved.password.isNotEmpty()) return null
    return resolved.toString()
}

internal fun tutorialDuration(milliseconds: Int): String {
    val seconds = milliseconds.coerceAtLeast(0) / 1000
    // For example, 125000 gives 125 s and "2:05"; negative input gives "0:00".
    return "${seconds / 60}:${(seconds % 60).toString().padStart(2, '0')}"
}
