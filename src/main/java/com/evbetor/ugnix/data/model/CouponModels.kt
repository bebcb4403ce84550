/*
 * A coupon counts as active only when it is enabled and now falls in its window. A blank bound
 * leaves that side open, the start is inclusive and the end exclusive, and an unparsable time
 * gives false.
 */
package com.evbetor.ugnix.data.model

import java.time.Instant

internal fun couponActive(enabled: Boolean, startAt: String, endAt: String, now: Long) =
    enabled && runCatching {
        (startAt.isBlank() || Instant.parse(startAt).toEpochMilli() <= now) &&
            (endAt.isBlank() || Instant.parse(endAt).toEpochMilli() > now)
    }.getOrDefault(false)
