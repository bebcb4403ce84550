/*
 * Compares dotted numeric version names part by part. It returns a negative, zero or positive
 * result, or null when either name cannot be parsed.
 */
package com.evbetor.ugnix.ui.screens.settings

fun compareVersionNames(current: String, latest: String): Int? {
    val currentParts = parseVersionName(current) ?: return null
    val latestParts = parseVersionName(latest) ?: return null
    val maxSize = maxOf(currentParts.size, latestParts.size)
    for (index in 0 until maxSize) {
        // Missing parts count as zero, so 1.2 equals 1.2.0 and is older than 1.2.1.
        val currentValue = currentParts.getOrElse(index) { 0L }
        val latestValue = latestParts.getOrElse(index) { 0L }
        val result = currentValue.compareTo(latestValue)
        if (result != 0) return result
    }
    return 0
}

private fun parseVersionName(value: String): List<Long>? {
    val normalized = value.trim().removePrefix("v").removePrefix("V")
    if (normalized.isEmpty()) return null
    val parts = normalized.split('.')
    return parts.map { part ->
        if (part.isEmpty() || !part.all { it.isDigit() }) return null
        part.toLongOrNull() ?: return null
    }
}
