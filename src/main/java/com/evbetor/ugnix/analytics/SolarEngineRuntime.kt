package com.evbetor.ugnix.analytics

internal class SolarEngineRuntime(
    private val sdk: SolarSdk,
    private val execute: ((() -> Unit) -> Unit),
    private val current: () -> SolarEngineState,
    private val receipts: SolarReceipts,
    private val clock: () -> Long,
    private val log: (String) -> Unit,
) {
    private data class Pending(
        val key: String,
        val account: String?,
        val time: Long,
        val enabled: (SolarEngineSettings) -> Boolean,
        val send: () -> Unit,
    )

    /**
     * Set only by a zero code from the initialize callback; events are sent only while ready is
     * true and failed is false.
     */
    private var ready = false
    private var failed = false
    /**
     * Becomes true on the first initialize call and never resets, so initialize runs at most once
     * per instance and a failure stays permanent.
     */
    private var attempted = false
    private var account: String? = null
    private var accountKnown = false
    private var fingerprint: String? = null
    /**
     * Keyed by event key and kept in insertion order, so the first key is the oldest event.
     */
    private val pending = linkedMapOf<String, Pending>()

    fun dispatch() = execute { drain() }

    fun login(owner: String, newUser: Boolean) {
        execute {
            val state = current()
            if (state.consent && state.account == owner && state.config?.enabled != false) {
                if (newUser) enqueue(Pending("register:$owner", owner, clock(), { it.reportRegister }, { sdk.register() }))
                // The key includes the current time, so separate logins stay separate entries; the
                // register key has no time, so a repeated register for the same owner is not
                // queued twice.
                enqueue(Pending("login:$owner:${clock()}", owner, clock(), { it.reportLogin }, { sdk.login() }))
            }
            drain()
        }
    }

    fun ad(owner: String?, event: SolarAd) {
        execute {
            val state = current()
            if (state.consent && (owner == null || state.account == owner) && state.config?.enabled != false) {
                enqueue(
                    Pending(
                        "ad:${event.instanceId}:${event.action}",
                        owner,
                        clock(),
                        { if (event.action == "show") it.reportAdImpression else it.reportAdClick },
                        { sdk.ad(event) },
                    ),
                )
            }
            drain()
        }
    }

    fun purchase(owner: String, event: SolarPurchase) {
        execute {
            val state = current()
            // The payment must be no earlier than enabledSince and at most 24 hours old; a paidAt
            // in the future gives a negative difference and is rejected.
            if (state.consent && state.account == owner && state.config?.enabled != false && state.enabledSince > 0 && event.paidAt >= state.enabledSince && clock() - event.paidAt in 0..86_400_000L) {
                enqueue(Pending("purchase:$owner:${event.orderId}", owner, clock(), { it.reportPurchase }, { sdk.purchase(event) }))
            }
            drain()
        }
    }

    private fun enqueue(event: Pending) {
        pending.putIfAbsent(event.key, event)
        // Caps the queue at 128 entries by evicting the oldest first.
        while (pending.size > 128) pending.remove(pending.keys.first())
    }

    private fun drain() {
        val state = current()
        val config = state.config
        if (!state.consent || config?.enabled == false) {
            pending.clear()
            return
        }
        // Drop events queued for another account or older than 15 minutes.
        pending.entries.removeAll { it.value.account != null && it.value.account != state.account || clock() - it.value.time !in 0..900_000L }
        if (config == null || !config.usable()) return
        if (!attempted) {
            // Initialization waits for the foreground; events stay queued meanwhile but are still
            // pruned after 15 minutes.
            if (!state.foreground) return
            attempted = true
            fingerprint = config.fingerprint()
            log("initialization_called")
            try {
                // Callbacks that arrive after the outcome is settled are ignored; a nonzero code
                // clears the queue and blocks all later sending.
                sdk.initialize(config) { code -> execute { if (!ready && !failed) { if (code == 0) { ready = true;log("initialization_succeeded");drain() } else { failed = true;pending.clear();log("initialization_failed:code=$code:restart_required") } } } }
            } catch (e: Exception) {
                failed = true
                pending.clear()
                log("initialization_exception:restart_required")
            }
            return
        }
        // The fingerprint is taken at initialization; any later change drops the queue, and no
        // events are sent while it differs.
        if (fingerprint != config.fingerprint()) {
            pending.clear()
            log("configuration_changed:restart_required")
            return
        }
        if (!ready || failed) return
        try {
            if (!accountKnown || account != state.account) {
                sdk.account(state.account)
                account = state.account
                accountKnown = true
            }
        } catch (e: Exception) {
            log("account_sync_failed")
            return
        }
        // The queue is emptied before sending, so an event whose send throws is not retried.
        val queued = pending.values.toList()
        pending.clear()
        for (event in queued) {
            val live = current()
            val liveConfig = live.config
            // State is read again for each event; claim is checked last, so a receipt is only
            // taken for an event that passes every other check.
            if (!live.consent || event.account != null && live.account != event.account || liveConfig == null || !liveConfig.usable() || liveConfig.fingerprint() != fingerprint || !event.enabled(liveConfig) || !receipts.claim(config.appKey + ":" + event.key)) continue
            try {
                // Moves the SDK account to the event owner; an ad without an owner sets it to
                // null.
                if (account != event.account) {
                    sdk.account(event.account)
                    account = event.account
                    accountKnown = true
                }
                event.send()
                // Logs only the event type, for example "purchase" from "purchase:u1:o9".
                log("event_handed:${event.key.substringBefore(':')}")
            } catch (e: Exception) {
                log("event_call_failed:${event.key.substringBefore(':')}")
            }
        }
        val live = current()
        // Puts the SDK account back to the current one after owner switches; if this fails,
        // accountKnown is cleared so the next drain syncs again.
        if (live.consent && live.config?.usable() == true && live.config?.fingerprint() == fingerprint && account != live.account) {
            try {
                sdk.account(live.account)
                account = live.account
            } catch (e: Exception) {
                accountKnown = false
                log("account_sync_failed")
            }
        }
    }
}
