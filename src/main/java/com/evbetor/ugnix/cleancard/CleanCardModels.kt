/*
 * Formatting and parsing helpers: integer fen becomes a yuan string, and ISO-8601 text becomes
 * epoch millis by trying each pattern in turn.
 */
package com.evbetor.ugnix.cleancard

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Example: 1234 fen formats as ¥12.34, and 5 fen as ¥0.05.
 */
fun cardMoney(fen: Int): String =
    "¥%d.%02d".format(Locale.CHINA, fen / 100, fen % 100)

// Parses an ISO-8601 timestamp; 0 when missing or unparseable.
fun instantMillis(value: String?): Long {
    if (value.isNullOrBlank()) return 0L
    return listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
    ).firstNotNullOfOrNull { pattern ->
        runCatching {
            SimpleDateFormat(pattern, Locale.US).apply {
                // Strict parsing rejects out-of-range fields, such as month 13, rather than
                // rolling them over.
                isLenient = false
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(value)?.time
        }.getOrNull()
    } ?: 0L
}
