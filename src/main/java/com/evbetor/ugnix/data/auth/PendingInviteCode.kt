/*
 * Keeps one invite code across app restarts for up to seven days. save stores a code with its
 * timestamp, get returns it only while it is fresh and well formed, and clearIfMatches removes it
 * once used. The methods are synchronized on the object, so reads and writes from different
 * threads do not interleave.
 */
package com.evbetor.ugnix.data.auth

import android.content.Context

object PendingInviteCode {
    private const val PREFS = "pending_invitation"
    private const val CODE = "code"
    private const val STORED_AT = "stored_at"
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604_800_000 ms.
     */
    private const val MAX_AGE_MS = 7 * 24 * 60 * 60 * 1000L

    @Synchronized
    fun save(context: Context, code: String) {
        // An invalid code is ignored, and any code already stored is left untouched.
        if (!code.matches(inviteCodePattern)) return
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(CODE, code)
            .putLong(STORED_AT, System.currentTimeMillis())
            .commit()
    }

    @Synchronized
    fun get(context: Context): String? {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val code = prefs.getString(CODE, null)
        // A missing timestamp reads as 0, which makes the age huge, so such an entry is discarded.
        // A negative age, from the clock moving back, is discarded too.
        val age = System.currentTimeMillis() - prefs.getLong(STORED_AT, 0L)
        if (code == null) return null
        if (!code.matches(inviteCodePattern) || age !in 0..MAX_AGE_MS) {
            prefs.edit().clear().apply()
            return null
        }
        return code
    }

    @Synchronized
    fun clearIfMatches(context: Context, expected: String) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Clears only when the stored code equals the expected one, so a newer code saved in the
        // meantime survives.
        if (prefs.getString(CODE, null) == expected) prefs.edit().clear().apply()
    }
}
