/*
 * Stamps each reward callback with a random event id, a per-instance sequence number and a UTC
 * timestamp with milliseconds, and wraps it as a report.
 */
package com.evbetor.ugnix.ads

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

internal class RewardSdkJournal {
    private var sequence = 0

    @Synchronized
    fun next(action: String, metadata: Map<String, String>): RewardSdkReport {
        // Any other action throws IllegalArgumentException before the sequence advances.
        require(action in setOf("reward", "reward_rejected", "legacy_reward_verify"))
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return RewardSdkReport(
            eventId = UUID.randomUUID().toString(),
            callbackSequence = ++sequence,
            occurredAt = format.format(Date()),
            action = action,
            metadata = metadata.toMap(),
        )
    }
}
