/*
 * Queues login and purchase events for an analytics SDK and hands them over only while consent,
 * foreground state, token and a usable configuration allow it. Every public call runs through the
 * injected execute function and ends in drain. The SDK's initialization callbacks also re-enter
 * through execute. drain first prunes stale entries, then starts initialization once, and forwards
 * queued events only after the success callback. A configuration whose fingerprint differs from
 * the one seen at initialization drops the queues and logs that a restart is required.
 */
package com.evbetor.ugnix.analytics

internal class OceanEngineRuntime(
    private val sdk: OceanEngineSdk,
    private val execute: (() -> Unit) -> Unit,
    private val current: () -> OceanEngineState,
    private val receipts: OceanEngineReceipts,
    private val clock: () -> Long,
    private val log: (String) -> Unit,
) {
    /**
     * Limits initialization to one try. It is reset only when initialize returns false, so a later
     * drain can try again.
     */
    private var attempted = false
    /**
     * Once set, initialization is never retried, and a late success callback is ignored.
     */
    private var initializationFailed = false
    private var initialized = false
    private var fingerprint: String? = null
    /**
     * Holds the token, the new-user flag and the queue time from clock. Only the newest login is
     * kept.
     */
    private var pendingLogin: Triple<String, Boolean, Long>? = null
    /**
     * A login with the same token as the last accepted one is not queued again, even after the
     * pending one was dropped.
     */
    private var lastLoginToken: String? = null
    /**
     * Keyed by account key and order id, so a repeated order replaces the earlier entry while
     * keeping insertion order.
     */
    private val purchases = LinkedHashMap<String, Pair<String, OceanEnginePurchase>>()

    fun dispatch() = execute(::drain)

    fun login(token: String, newUser: Boolean) = execute {
        val state = current()
        if (
            state.consent &&
            state.token == token &&
            (state.config == null || state.config.enabled) &&
            token != lastLoginToken
        ) {
            lastLoginToken = token
            pendingLogin = Triple(token, newUser, clock())
        }
        drain()
    }

    fun purchase(token: String, purchase: OceanEnginePurchase) = execute {
        val state = current()
        // Purchases paid before tracking was enabled are rejected: with enabledSince 1000, a
        // paidAt of 999 is not queued.
        if (
            state.consent &&
            state.token == token &&
            (state.config == null || state.config.enabled) &&
            state.enabledSince > 0 &&
            purchase.paidAt >= state.enabledSince &&
            state.accountKey != null
        ) {
            purchases[state.accountKey + ":" + purchase.orderId] = token to purchase
        }
        drain()
    }

    private fun drain() {
        val state = current()
        val config = state.config
        // Without consent, or with a disabled configuration, all queued work is discarded rather
        // than kept for later.
        if (!state.consent || (config != null && !config.enabled)) {
            pendingLogin = null
            purchases.clear()
            return
        }
        // A pending login is only kept for its own token and for at most one minute.
        pendingLogin?.also { pending ->
            if (
                pending.first != state.token ||
                clock() - pending.third !in 0..60_000
            ) {
                // A clock that moved backwards gives a negative age, which also drops the login.
                pendingLogin = null
            }
        }
        // Queued purchases are dropped once the token changes or they are older than a day.
        purchases.entries.removeAll { (_, value) ->
            value.first != state.token ||
                clock() - value.second.paidAt !in 0..86_400_000
        }
        // Pruning runs even in the background; a null configuration stops here before
        // initialization.
        if (!state.foreground || config == null || !config.usable()) return

        if (!attempted) {
            attempted = true
            // Stored at the first attempt so later drains can detect a changed configuration.
            fingerprint = config.fingerprint()
            log("initialization_called")
            try {
                val started = sdk.initialize(
                    config = config,
                    success = {
                        execute {
                            // A success arriving after a failure, or a second success, does
                            // nothing.
                            if (!initializationFailed && !initialized) {
                                initialized = true
                                log("initialization_succeeded")
                                drain()
                            }
                        }
                    },
                    failure = { code ->
                        execute {
                            initializationFailed = true
                            initialized = false
                            log("initialization_failed:reason=$code:restart_required")
                        }
                    },
                )
                // A false result clears attempted and the fingerprint, so the next drain retries
                // with the current configuration.
                if (!started) {
                    attempted = false
                    fingerprint = null
                }
            } catch (_: Exception) {
                // Unlike a false return, a thrown exception leaves attempted true, so no later
                // attempt is made.
                initializationFailed = true
                log("initialization_exception:restart_required")
            }
            // Queued events wait for the success callback, which runs drain again.
            return
        }
        if (fingerprint != config.fingerprint()) {
            pendingLogin = null
            purchases.clear()
            log("configuration_changed:restart_required")
            return
        }
        if (!initialized) return

        // Cleared before the calls so a login is handed over at most once. Register goes first,
        // and only for a new user.
        pendingLogin?.also { pending ->
            pendingLogin = null
            if (pending.second) {
                call("register", pending.first, { it.reportRegister }) {
                    sdk.register()
                }
            }
            call("log_in", pending.first, { it.reportLogin }) {
                sdk.login()
            }
        }
        // Copied and cleared first, so purchases that fail a check below, or all of them when
        // reportPurchase is off, are dropped rather than retried.
        val snapshot = purchases.toMap()
        purchases.clear()
        if (!config.reportPurchase) return
        for ((key, value) in snapshot) {
            val latest = current()
            // State is read again for each purchase. receipts.claim comes last, so a key is
            // claimed only when every other check passes.
            if (
                !latest.consent ||
                !latest.foreground ||
                latest.token != value.first ||
                latest.config?.usable() != true ||
                !latest.config.reportPurchase ||
                latest.config.fingerprint() != fingerprint ||
                !receipts.claim(key)
            ) {
                continue
            }
            try {
                sdk.purchase(value.second)
                log("event_handed:clean_card_purchase")
            } catch (_: Exception) {
                // A claimed key whose purchase call throws is reported back through
                // receipts.failed.
                receipts.failed(key)
                log("event_call_failed:clean_card_purchase")
            }
        }
    }

    /**
     * Applies the same checks as the purchase loop: the owner must match the current token and the
     * fingerprint must be unchanged. Exceptions from action are only logged.
     */
    private fun call(
        event: String,
        owner: String,
        enabled: (OceanEngineConfig) -> Boolean,
        action: () -> Unit,
    ) {
        val state = current()
        val config = state.config
        if (
            !state.consent ||
            !state.foreground ||
            state.token != owner ||
            config?.usable() != true ||
            config.fingerprint() != fingerprint ||
            !enabled(config)
        ) {
            return
        }
        try {
            action()
            log("event_handed:$event")
        } catch (_: Exception) {
            log("event_call_failed:$event")
        }
    }
}
