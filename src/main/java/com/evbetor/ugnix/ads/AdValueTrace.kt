/*
 * Records ad lifecycle and revenue events for one placement and passes each one to the submit
 * callback as an AdValueEvent. Load failures, price snapshots and download callbacks all funnel
 * into emitCaptured, while reward callbacks build their event directly. These paths share the
 * instance id and the sent set of keys, which drops repeats within an instance. Without a session
 * id, a show for a new request id starts a new instance. The methods that change this state are
 * synchronized.
 */
package com.evbetor.ugnix.ads

import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

class AdValueTrace(
    private val appId: String,
    private val placementId: String,
    private val format: String,
    private val sessionId: String?,
    private val entryPoint: String,
    private val submit: (AdValueEvent) -> Unit
) {
    /**
     * Random id grouping the events of one ad showing, replaced in emitCaptured when a show
     * arrives for a different request and there is no session.
     */
    private var instance = UUID.randomUUID().toString()
    // Keys of events already submitted for the current instance, used to drop duplicates
    private val sent = mutableSetOf<String>()
    /**
     * Request id of the latest show, compared with the next show's request id to decide whether to
     * start a new instance.
     */
    private var shownRequest: String? = null
    /**
     * runCatching swallows any failure to build or submit the event. The message loses control
     * characters and is cut to 256 characters. errorCode is added only when code is non-null.
     */
    fun failed(message: String, code: Int? = null) {
        runCatching {
            emitCaptured(
                "load_failed",
                null,
                mapOf("errorMessage" to message.filter { it.code >= 32 }.take(256)) +
                    (code?.let { mapOf("errorCode" to it.toString()) } ?: emptyMap())
            )
        }
    }
    fun emit(action: String, price: () -> MediationAdEcpmInfo?) = emit(action, price, emptyMap())
    /**
     * Diagnostics are merged last, so they override snapshot fields with the same key.
     */
    fun emitSnapshot(action: String, snapshot: RewardEcpmObservation?, diagnostics: Map<String, String> = emptyMap()) =
        emitCaptured(
            action,
            snapshot?.ecpm,
            linkedMapOf("sdkVersion" to (snapshot?.sdkVersion ?: "7.8.1.4")).apply {
                snapshot?.sdkName?.let { put("sdkName", it) }
                snapshot?.slotId?.let { put("slotId", it) }
                snapshot?.requestId?.let { put("requestId", it) }
            } + diagnostics
        )
    @Synchronized
    fun emitRewardCallback(report: RewardSdkReport, snapshot: RewardEcpmObservation?, diagnostics: Map<String, String> = emptyMap()) {
        // Deduplicates on the report's own event id rather than the instance. Clearing sent when
        // the instance rotates lets the same report through again.
        if (!sent.add("callback:${report.eventId}")) return
        // Keeps the report's eventId and occurredAt instead of generating new ones. Metadata
        // merges snapshot fields, then diagnostics, then report.metadata, with later keys winning.
        submit(
            AdValueEvent(
                report.eventId, instance, appId, placementId, format, report.action,
                report.occurredAt, entryPoint, sessionId, snapshot?.ecpm,
                linkedMapOf("sdkVersion" to (snapshot?.sdkVersion ?: "7.8.1.4"), "appVersion" to "1.1.40")
                    .apply { snapshot?.sdkName?.let { put("sdkName", it) }; snapshot?.slotId?.let { put("slotId", it) }; snapshot?.requestId?.let { put("requestId", it) } } +
                    diagnostics + report.metadata,
                callbackSequence = report.callbackSequence
            )
        )
    }
    @Synchronized
    fun emit(action: String, price: () -> MediationAdEcpmInfo?, diagnostics: Map<String, String>) {
        runCatching {
            // If the price lambda throws, info is null and the event is still sent, only without
            // price fields.
            val info = runCatching { price() }.getOrNull()
            // Keeps only non-blank, printable values of at most 128 characters
            fun value(body: () -> Any?) = runCatching(body).getOrNull()?.toString()
                ?.takeIf { text -> text.isNotBlank() && text.length <= 128 && text.all { it.code >= 32 } }
            // Each field is read in its own runCatching, so one throwing getter drops only that
            // key.
            val snapshot = buildMap {
                value { info?.sdkName }?.let { put("sdkName", it) }; value { info?.customSdkName }?.let { put("customSdkName", it) }
                value { info?.slotId }?.let { put("slotId", it) }; value { info?.requestId }?.let { put("requestId", it) }
                value { info?.ritType }?.let { put("ritType", it) }; value { info?.subRitType }?.let { put("subRitType", it) }
                value { info?.levelTag }?.let { put("levelTag", it) }; value { info?.reqBiddingType }?.let { put("reqBiddingType", it) }
                value { info?.segmentId }?.let { put("segmentId", it) }; value { info?.scenarioId }?.let { put("scenarioId", it) }
                value { info?.channel }?.let { put("channel", it) }; value { info?.subChannel }?.let { put("subChannel", it) }
                value { info?.abTestId }?.let { put("abTestId", it) }; value { info?.getDiscount() }?.let { put("discount", it) }
                value { "7.8.1.4" }?.let { put("sdkVersion", it) }
            }
            val ecpm = runCatching { info?.ecpm }.getOrNull()
            // An ecpm of "12.5" passes unchanged, while a 30-character value is sent as "invalid".
            emitCaptured(action, ecpm?.let { if (it.length > 24) "invalid" else it }, snapshot + diagnostics)
        }
    }

    @Synchronized
    internal fun emitCaptured(action: String, ecpm: String?, metadata: Map<String, String>) {
        val request = metadata["requestId"]
        // Without a session, a show for a different request starts a new instance
        if (action == "show" && sessionId == null && request != null && shownRequest != null && shownRequest != request) {
            instance = UUID.randomUUID().toString()
            sent.clear()
        }
        // Recorded after the rotation check, so that check compares against the previous show.
        if (action == "show" && request != null) shownRequest = request
        // Null parts appear as "null" in the key. A different ecpm for the same action and request
        // counts as a new event.
        if (!sent.add("$instance:$action:$ecpm:$request")) return
        // Each event gets a fresh id and the current UTC time with milliseconds. appVersion is
        // added last and overrides any supplied value.
        submit(
            AdValueEvent(
                eventId = UUID.randomUUID().toString(),
                instanceId = instance,
                appId = appId,
                placementId = placementId,
                format = format,
                action = action,
                occurredAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()),
                entryPoint = entryPoint,
                sessionId = sessionId,
                ecpm = ecpm,
                metadata = metadata + mapOf("appVersion" to "1.1.40")
            )
        )
    }

    /**
     * Each callback re-reads the price through emit and sends no byte counts or names. onIdle
     * sends nothing. Repeated progress callbacks with the same price and request are sent once per
     * instance.
     */
    fun downloads(price: () -> MediationAdEcpmInfo?) = object : TTAppDownloadListener {
        override fun onDownloadActive(totalBytes: Long, currentBytes: Long, fileName: String?, appName: String?) = emit("download_started", price)
        override fun onDownloadPaused(totalBytes: Long, currentBytes: Long, fileName: String?, appName: String?) = emit("download_paused", price)
        override fun onDownloadFailed(totalBytes: Long, currentBytes: Long, fileName: String?, appName: String?) = emit("download_failed", price)
        override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) = emit("download_finished", price)
        override fun onInstalled(fileName: String?, appName: String?) = emit("installed", price)
        override fun onIdle() = Unit
    }
}
