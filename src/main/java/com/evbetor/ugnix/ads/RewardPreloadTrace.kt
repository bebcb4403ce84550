/*
 * Reports the lifecycle of one rewarded-ad preload as named events through submit. Each event is
 * tagged with the policy, config version, prepared flag and age since construction. A prepared
 * trace emits preload_start at once. loadStarted and loadFinished time the SDK load, and shown
 * reports that time once, along with the click-to-show time. failed reports a preload that was
 * used but never shown, and dispose reports one that was prepared but never used.
 */
package com.evbetor.ugnix.ads

class RewardPreloadTrace(
    private val now: () -> Long,
    private val prepared: Boolean,
    private val intentEnabled: Boolean,
    private val version: Int,
    private val submit: (String, Map<String, String>) -> Unit,
) {
    private val startedAt = now()
    private var sdkLoadStarted: Long? = null
    private var sdkLoadMillis: Long? = null
    /**
     * An unprepared trace counts as consumed, so dispose never reports it unused.
     */
    private var consumed = !prepared
    private var shown = false
    private var ended = false

    init {
        if (prepared) emit("preload_start")
    }

    fun sdkCall() = emit("preload_sdk_call")

    fun sdkError() = emit("preload_sdk_error")

    fun used() {
        consumed = true
        emit("preload_used")
    }

    fun loadStarted() {
        sdkLoadStarted = now()
    }

    fun loadFinished() {
        val started = sdkLoadStarted
        // Without a prior loadStarted the duration stays null and sdkLoadMs is omitted.
        sdkLoadMillis = if (started == null) null else (now() - started).coerceAtLeast(0)
    }

    fun shown(clickToShowMillis: Long) {
        if (shown) return
        shown = true
        emit(
            "preload_shown",
            mapOf("clickToShowMs" to clickToShowMillis.coerceAtLeast(0).toString()) +
                (sdkLoadMillis?.let { mapOf("sdkLoadMs" to it.toString()) } ?: emptyMap()),
        )
    }

    fun failed() {
        if (consumed && !shown) emit("preload_failed")
    }

    fun dispose() {
        if (ended) return
        ended = true
        if (prepared && !consumed) emit("preload_unused")
    }

    private fun emit(action: String, extra: Map<String, String> = emptyMap()) {
        submit(
            action,
            mapOf(
                "preloadPolicy" to if (intentEnabled) "intent_v1" else "legacy",
                "preloadConfigVersion" to version.toString(),
                "preloadPrepared" to prepared.toString(),
                "preloadAgeMs" to (now() - startedAt).coerceAtLeast(0).toString(),
            ) + extra,
        )
    }
}
