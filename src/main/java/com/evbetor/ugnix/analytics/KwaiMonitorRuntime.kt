/*
 * Buffers monitoring events and hands them to the SDK, touching the buffer only inside execute
 * blocks. Both event and dispatch end in drain. Drain prunes stale or mismatched entries, makes at
 * most one initialization attempt and sends active once. It then forwards allowed events whose
 * receipt claim succeeds. The fingerprint from that attempt is kept, and once the config
 * fingerprint differs, drain clears the buffer and logs restart_required instead of
 * reinitializing.
 */
package com.evbetor.ugnix.analytics

/**
 * 监测 SDK 在进程内只初始化一次：初始化时记录配置指纹，之后配置指纹变化时丢弃缓冲并记录 restart_required，
 * 不会重新初始化。
 */
class KwaiMonitorRuntime(
    private val sdk: KwaiMonitorSdk,
    private val execute: (() -> Unit) -> Unit,
    private val current: () -> KwaiMonitorState,
    private val receipts: KwaiMonitorReceipts,
    private val clock: () -> Long,
    private val log: (String) -> Unit
) {
    private var initialized = false
    private var attempted = false
    private var fingerprint: String? = null
    private var activeSent = false
    /**
     * Keyed by kind:id, so a repeated event replaces the earlier one but keeps its original
     * position.
     */
    private val pending = LinkedHashMap<String, PendingEvent>()

    fun dispatch() = execute { drain() }

    fun event(value: KwaiMonitorEvent) {
        // Captured before execute runs, so drain drops the event if the config fingerprint changed
        // in between; a null scope from an unusable config always drops it.
        val scope = current().config?.takeIf(KwaiMonitorConfig::usable)?.fingerprint()
        execute {
            val now = current()
            if (now.consent && !now.reviewMode && now.config?.reviewMode != true && now.config?.enabled != false &&
                now.account == value.account
            ) {
                pending["${value.kind}:${value.id}"] = PendingEvent(value, scope)
            }
            drain()
        }
    }

    private fun permitted(state: KwaiMonitorState): Boolean =
        state.consent && !state.reviewMode && state.config?.usable() == true

    private fun drain() {
        val start = current()
        if (!start.consent || start.reviewMode || start.config?.reviewMode == true || start.config?.enabled == false) {
            /**
             * 关闭、停用或审核状态下立即丢弃内存缓冲。
             */
            pending.clear()
            return
        }
        pending.entries.removeAll { (_, event) ->
            val maximumAge = if (event.value.kind == "register") 60_000L else 24 * 60 * 60 * 1_000L
            val age = clock() - event.value.occurredAt
            event.value.account != start.account || (age < 0 || age > maximumAge) ||
                event.sourceFingerprint == null || start.config?.usable() != true ||
                event.sourceFingerprint != start.config?.fingerprint()
        }
        if (!permitted(start) || !start.foreground) return
        val config = start.config ?: return
        // Set before calling initialize, so a failed call is never retried; initialized then stays
        // false and every later drain stops at the next check.
        if (!attempted) {
            attempted = true
            fingerprint = config.fingerprint()
            try {
                sdk.initialize(config)
                initialized = true
                log("initialization_handed")
            } catch (e: Exception) {
                log("initialization_call_failed:restart_required")
            }
        }
        if (!initialized) return
        if (fingerprint != config.fingerprint()) {
            pending.clear()
            log("configuration_changed:restart_required")
            return
        }
        val state = current()
        if (!permitted(state) || !state.foreground) return
        // Marked first, so a failed active call is not repeated.
        if (!activeSent && state.config?.reportActive == true) {
            activeSent = true
            try {
                sdk.active()
                log("event_handed:active")
            } catch (e: Exception) {
                log("event_call_failed:active")
            }
        }
        // Iterates a snapshot so entries can be removed; the return below leaves drain with the
        // remaining events still buffered, while return@forEach skips only the current one.
        pending.toMap().forEach { (key, event) ->
            val latest = current()
            if (!permitted(latest) || !latest.foreground || latest.config?.fingerprint() != fingerprint) return
            // Removed before the kind checks, so disallowed or unclaimed events are discarded
            // rather than retried.
            pending.remove(key)
            if (event.value.account != latest.account) return@forEach
            val allowed = when (event.value.kind) {
                "register" -> latest.config?.reportRegister == true
                "pay" -> latest.config?.reportPurchase == true && event.value.amountFen > 0 &&
                        latest.enabledSince > 0 && event.value.occurredAt >= latest.enabledSince
                "reward_video" -> latest.config?.reportRewardVideo == true
                else -> false
            }
            // The SDK is called only when receipts.claim accepts the receipt; a null appId ends
            // the whole drain after this event was already removed.
            if (allowed && receipts.claim(event.value.receipt(latest.config?.appId ?: return))) {
                try {
                    // Pay amounts go from fen to yuan, so amountFen 1990 becomes purchase(19.9).
                    when (event.value.kind) {
                        "register" -> sdk.register()
                        "pay" -> sdk.purchase(event.value.amountFen / 100.0)
                        "reward_video" -> sdk.rewardVideo()
                    }
                    log("event_handed:${event.value.kind}")
                } catch (e: Exception) {
                    log("event_call_failed:${event.value.kind}")
                }
            }
        }
    }

    private data class PendingEvent(val value: KwaiMonitorEvent, val sourceFingerprint: String?)
}
