/*
 * Stores two visitor identifiers. The first is a random installation id, created once and then
 * reused. The second is a public id that save accepts only in the form Y followed by digits.
 */
package com.evbetor.ugnix.data.auth

import android.content.Context

import java.util.UUID

object VisitorIdentity {
    private const val PREFS = "visitor_identity"

    /**
     * Synchronized so that two first calls cannot each create and store a different UUID.
     */
    @Synchronized
    fun installationId(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString("installation", null)
            ?: UUID.randomUUID().toString().also {
                // A failed commit throws IllegalStateException instead of returning an id that was
                // never stored.
                check(prefs.edit().putString("installation", it).commit())
            }
    }

    fun publicId(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString("public_id", null)
            ?.takeIf(::validPublicId)

    fun save(context: Context, value: String) {
        require(validPublicId(value))
        check(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString("public_id", value).commit())
    }

    /**
     * Worked examples: Y001 passes, while Y000 fails because it parses to 0. A value too long to
     * parse as a Long gives null, is treated as 0, and fails.
     */
    fun validPublicId(value: String?): Boolean =
        value != null && value.matches(Regex("Y[0-9]{3,}")) &&
            (value.drop(1).toLongOrNull() ?: 0L) > 0L
}
