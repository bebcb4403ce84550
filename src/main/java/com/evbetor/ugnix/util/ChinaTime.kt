package com.evbetor.ugnix.util

import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Server times are shown in China time whatever the phone's zone is. A timestamp without an
 * offset ("2026-01-02 08:00:00") is taken as China time too.
 */
object ChinaTime {
    val ZONE: ZoneId = ZoneId.of("Asia/Shanghai")

    /** Epoch milliseconds of an ISO-8601 or "yyyy-MM-dd HH:mm:ss" value; null when unreadable. */
    fun parse(value: String): Long? {
        val text = value.trim()
        text.toLongOrNull()?.let { return it }
        return runCatching { OffsetDateTime.parse(text).toInstant().toEpochMilli() }.getOrNull()
            ?: runCatching { Instant.parse(text).toEpochMilli() }.getOrNull()
            ?: runCatching {
                LocalDateTime.parse(text.replace(' ', 'T')).atZone(ZONE).toInstant().toEpochMilli()
            }.getOrNull()
    }

    /** Formats the timestamp in China time; an unreadable value is shown as it came. */
    fun format(timestamp: String, pattern: String): String {
        val millis = parse(timestamp) ?: return timestamp
        return DateTimeFormatter.ofPattern(pattern).withZone(ZONE).format(Instant.ofEpochMilli(millis))
    }
}
