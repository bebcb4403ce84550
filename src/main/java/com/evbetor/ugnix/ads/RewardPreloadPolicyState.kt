/*
 * Tracks, per account token, whether intent preloading is on and its config version, and throttles
 * refreshes. Every public call except receive first runs identify. When the token changes,
 * identify reloads the stored selection through restore and clears timing state. receive only
 * accepts versions at least as new as the current one for the current owner, and calls persist
 * only when something changed.
 */
package com.evbetor.ugnix.ads

class RewardPreloadPolicyState(
    private val now: () -> Long,
    private val restore: (String) -> RewardPreloadSelection? = { null },
    private val persist: (String, RewardPreloadSelection) -> Unit = { _, _ -> },
) {
    private var owner: String? = null
    private var configured = false
    var version = 0
        private set
    private var lastAttempt: Long? = null
    private var packetIntentAt: Long? = null

    fun identify(token: String?) {
        if (owner == token) return
        owner = token
        // A restored selection with a negative version is ignored, which leaves the feature off at
        // version 0.
        val restored = token?.let(restore)?.takeIf { it.version >= 0 }
        configured = restored?.intentEnabled ?: false
        version = restored?.version ?: 0
        lastAttempt = null
        packetIntentAt = null
    }

    fun shouldRefresh(token: String?): Boolean {
        identify(token)
        if (token == null) return false
        // At most one refresh per 60 s: with an attempt at 0, a call at 30 000 returns false and
        // leaves lastAttempt unchanged.
        lastAttempt?.let { if (now() - it < FetchInterval) return false }
        lastAttempt = now()
        return true
    }

    fun receive(token: String, enabled: Boolean, configVersion: Int) {
        if (owner != token || configVersion < version || configVersion < 0) return
        if (configured != enabled || version != configVersion) {
            persist(token, RewardPreloadSelection(enabled, configVersion))
        }
        configured = enabled
        version = configVersion
    }

    fun enabled(token: String?): Boolean {
        identify(token)
        return token != null && configured
    }

    fun notePacketIntent(token: String?) {
        identify(token)
        if (token != null) packetIntentAt = now()
    }

    fun packetIntentRecent(token: String?): Boolean {
        identify(token)
        val startedAt = packetIntentAt ?: return false
        // True only when the intent is between zero and three minutes old.
        return token != null && now() - startedAt in 0 until PacketIntentWindow
    }

    private companion object {
        const val FetchInterval = 60_000L
        const val PacketIntentWindow = 3 * 60_000L
    }
}
