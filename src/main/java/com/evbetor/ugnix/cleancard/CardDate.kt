package com.evbetor.ugnix.cleancard

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * An ISO-8601 time from the server in Beijing time, which the order limits also count in; an
 * unreadable one shows as it came.
 */
internal fun cardDate(value: String?): String {
    val millis = instantMillis(value)
    if (millis == 0L) return value.orEmpty()
    return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        .apply { timeZone = TimeZone.getTimeZone("Asia/Shanghai") }
        .format(Date(millis))
}
