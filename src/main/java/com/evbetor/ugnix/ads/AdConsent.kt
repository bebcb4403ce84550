/*
 * Stores ad-privacy consent in the "ad_privacy" preferences and tells listeners when it changes.
 * Consent counts only when the flag is set and the stored notice version is at least the current
 * one. Raising NOTICE_VERSION therefore voids older acceptances until accept() runs again. OAID
 * lookup is gated on that same check.
 */
package com.evbetor.ugnix.ads

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object AdConsent {
    private const val NOTICE_VERSION = 10
    /**
     * One slot of extra buffer lets the non-suspending tryEmit in accept() succeed even while a
     * collector is still busy.
     */
    val changes = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val identityLock = Mutex()

    fun accepted(context: Context): Boolean {
        val prefs = context.getSharedPreferences("ad_privacy", Context.MODE_PRIVATE)
        return prefs.getBoolean("consented_v1", false) &&
            prefs.getInt("notice_version", 0) >= NOTICE_VERSION
    }

    fun accept(context: Context) {
        context.getSharedPreferences("ad_privacy", Context.MODE_PRIVATE).edit()
            .putBoolean("consented_v1", true)
            .putInt("notice_version", NOTICE_VERSION)
            .apply()
        // apply() updates the in-memory preferences at once, so a collector reacting to this
        // signal already sees accepted() return true.
        changes.tryEmit(Unit)
    }

    // Serialized so that only one OAID lookup runs at a time
    suspend fun ensureOaid(context: Context): String? = identityLock.withLock {
        // Consent is re-checked inside the lock, so callers waiting on the lock get null if
        // consent is not stored when their turn comes.
        if (!accepted(context)) return null
        // A non-null cached OAID is returned directly; only when it is null does fetchOaid run,
        // and it runs on the main dispatcher.
        AdDeviceIdentity::oaid.get() ?: withContext(Dispatchers.Main.immediate) {
            AdDeviceIdentity.fetchOaid(context)
        }
    }
}
