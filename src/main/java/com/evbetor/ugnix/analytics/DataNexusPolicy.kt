/*
 * Decides when analytics may run and which events to send, from the current user token, consent,
 * foreground state, a received config and a pending login. identify, consent refusal and
 * unavailable clear state tied to the old user or refusal, and receive stores a config only for
 * the current token. takeEvents returns nothing until initialized() has recorded a fingerprint.
 */
package com.evbetor.ugnix.analytics

class DataNexusPolicy(private val clock: () -> Long) {
    private var token: String? = null
    private var consent = false
    private var configuration: DataNexusConfig? = null
    private var foreground = false
    private var foregroundSequence = 0L
    private var reportedSequence = -1L
    private var initializedFingerprint: String? = null
    private var pendingLogin: Pair<Boolean, Long>? = null

    fun identify(next: String?): Boolean {
        if (token == next) return false
        token = next
        configuration = null
        pendingLogin = null
        return true
    }

    fun consent(accepted: Boolean) {
        consent = accepted
        if (!accepted) {
            configuration = null
            pendingLogin = null
        }
    }

    fun foreground(active: Boolean) {
        // Counts only background-to-foreground transitions, so repeated true calls keep one
        // sequence and START fires once per visit.
        if (active && !foreground) foregroundSequence += 1
        foreground = active
    }

    /**
     * Returns false for a stale owner or missing consent; an unusable config is still handled but
     * clears the stored one.
     */
    fun receive(owner: String, config: DataNexusConfig): Boolean {
        if (owner != token || !consent) return false
        configuration = if (config.usable()) config else null
        if (configuration == null) pendingLogin = null
        return true
    }

    fun unavailable(owner: String, retrying: Boolean = false) {
        if (owner == token) {
            configuration = null
            if (!retrying) pendingLogin = null
        }
    }

    fun login(owner: String, newUser: Boolean) {
        if (owner == token && consent) pendingLogin = newUser to clock()
    }

    fun ready(): DataNexusConfig? {
        val config = configuration ?: return null
        return config.takeIf {
            consent &&
                foreground &&
                !token.isNullOrBlank() &&
                (initializedFingerprint == null || initializedFingerprint == it.runtimeFingerprint())
        }
    }

    fun initialized(config: DataNexusConfig) {
        initializedFingerprint = config.runtimeFingerprint()
    }

    fun takeEvents(): List<DataNexusEvent> {
        val config = ready() ?: return emptyList()
        if (initializedFingerprint == null) return emptyList()
        val events = mutableListOf<DataNexusEvent>()
        if (config.reportStart && reportedSequence != foregroundSequence) {
            reportedSequence = foregroundSequence
            events += DataNexusEvent.START
        }
        val login = pendingLogin
        pendingLogin = null
        if (login != null) {
            val age = clock() - login.second
            // Logins older than 60 s, or dated in the future by a clock that went back, are
            // dropped; pendingLogin is cleared either way.
            if (age in 0..LOGIN_MAX_AGE_MS) {
                if (login.first && config.reportRegister) events += DataNexusEvent.REGISTER
                if (config.reportLogin) events += DataNexusEvent.LOGIN
            }
        }
        return events
    }

    companion object {
        const val LOGIN_MAX_AGE_MS = 60_000L
    }
}
