/*
 * Queues ad-value events in shared preferences and uploads them in batches from a background loop.
 * begin returns an AdValueTrace whose callback reports each event to the SolarEngine tracker. It
 * then stores the event, tagged with the signed-in owner or an anonymous group id, trims the queue
 * and flushes. flush runs under the same mutex as enqueueing: it lets a signed-in owner claim the
 * anonymous group, drops events of an expired group, fetches a session token for anonymous events,
 * sends up to 50 events and deletes the ones the server resolved. Nothing starts or enqueues
 * unless AdConsent.accepted returns true.
 */
package com.evbetor.ugnix.ads

import android.content.Context
import com.google.gson.Gson
import com.evbetor.ugnix.analytics.SolarEngineTracker
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.TokenStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class AdValueTelemetry @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val api: ApiService,
    private val solarEngine: SolarEngineTracker
) {
    /**
     * One preference file holds the anonymous group under "anonymous" and each queued event under
     * "event:" plus its eventId, and queued() depends on that prefix.
     */
    private val prefs = context.getSharedPreferences("ad_value_observations", Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * With a SupervisorJob, one failed child launch does not cancel the loop or the other enqueue
     * jobs.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()
    private var job: Job? = null

    /**
     * The lock and the isActive check mean repeated calls, including one from every begin, leave
     * at most one loop running.
     */
    @Synchronized
    fun start() {
        if (!AdConsent.accepted(context)) return
        if (job?.isActive == true) return
        job = scope.launch {
            while (isActive) {
                runCatching { flush() }
                delay(15_000L)
            }
        }
    }

    @Synchronized
    fun begin(
        appId: String,
        placementId: String,
        format: String,
        sessionId: String? = null,
        entryPoint: String = format
    ): AdValueTrace? {
        if (!AdConsent.accepted(context)) return null
        val authToken = TokenStore.get(context)
        val owner = rewardAccountId(authToken)
        // An anonymous group is reused only while it is unclaimed and under 25 minutes old. A
        // group created 26 minutes ago is replaced by a new UUID group, which is saved at once.
        val groupId = if (owner == null) {
            val current = readGroup()
                ?.takeIf { it.claimedBy == null && System.currentTimeMillis() - it.createdAt < 25 * 60_000L }
                ?: AnonymousAdGroup(UUID.randomUUID().toString(), System.currentTimeMillis()).also(::saveGroup)
            current.id
        } else null
        start()
        return AdValueTrace(appId, placementId, format, sessionId, entryPoint) { event ->
            runCatching { solarEngine.adObserved(event, authToken) }
            scope.launch {
                mutex.withLock {
                    // Consent is checked again because it may be withdrawn between begin and the
                    // event arriving.
                    if (AdConsent.accepted(context)) {
                        prefs.edit()
                            .putString(
                                "event:${event.eventId}",
                                gson.toJson(
                                    QueuedAdValue(owner, groupId, System.currentTimeMillis(), event)
                                )
                            )
                            .commit()
                        // The commit runs before trim so the new event counts toward the 500 cap.
                        trim()
                    }
                }
                // Called after withLock ends, because flush takes the same Mutex, and a coroutine
                // Mutex is not reentrant.
                runCatching { flush() }
            }
        }
    }

    @Synchronized
    private fun readGroup(): AnonymousAdGroup? = runCatching {
        gson.fromJson(prefs.getString("anonymous", null), AnonymousAdGroup::class.java)
    }.getOrNull()

    @Synchronized
    private fun saveGroup(group: AnonymousAdGroup) {
        prefs.edit().putString("anonymous", gson.toJson(group)).commit()
    }

    /**
     * Entries that fail to decode are skipped. Sorting oldest first lets trim's index cap drop the
     * oldest entries.
     */
    private fun queued(): List<QueuedAdValue> = prefs.all.entries
        .filter { it.key.startsWith("event:") }
        .mapNotNull { entry -> runCatching { gson.fromJson(entry.value as String, QueuedAdValue::class.java) }.getOrNull() }
        .sortedBy { it.createdAt }

    private fun trim() {
        val queued = queued()
        val now = System.currentTimeMillis()
        val next = prefs.edit()
        // Removes everything past the newest 500, plus anonymous events older than 30 minutes and
        // owned ones older than 7 days. With 503 queued, indices 0 to 2 go.
        queued.filterIndexed { index, it ->
            index < queued.size - 500 ||
                now - it.createdAt > if (it.owner == null) 30 * 60_000L else 7 * 24 * 3_600_000L
        }
            .forEach { next.remove("event:${it.event.eventId}") }
        next.commit()
    }

    private suspend fun flush(): Unit = mutex.withLock {
        if (!AdConsent.accepted(context)) return
        trim()
        val authToken = TokenStore.get(context)
        val owner = rewardAccountId(authToken)
        val group = readGroup()
        // Once a signed-in owner stamps claimedBy, only that owner's flushes pick up the group's
        // anonymous events.
        if (group != null && owner != null && group.claimedBy == null) {
            group.claimedBy = owner
            saveGroup(group)
        }
        // A group counts as expired only once it has a token and its expiresAt has passed. Its
        // anonymous events are then deleted unsent.
        val expiredGroup = group?.takeIf {
            it.token != null && it.expiresAt <= System.currentTimeMillis()
        }?.id
        if (expiredGroup != null) {
            prefs.edit().apply {
                queued().filter { it.owner == null && it.group == expiredGroup }
                    .forEach { remove("event:${it.event.eventId}") }
                commit()
            }
        }
        val activeGroup = group?.takeIf { it.id != expiredGroup }
        val pending = queued().filter { value ->
            if (value.owner != null) value.owner == owner
            else value.group == activeGroup?.id &&
                (activeGroup?.claimedBy == null || activeGroup?.claimedBy == owner)
        }
        // Owned events go first. Anonymous events are sent only when no owned event is pending,
        // and each batch is capped at 50.
        val claimed = pending.filter { it.owner != null }.take(50).ifEmpty { pending.filter { it.owner == null }.take(50) }
        // A claim is also requested with an empty batch when the current owner holds a tokened
        // group not yet marked claimed. The token then travels once alongside the owner's bearer
        // token.
        val requestClaim = claimed.any { it.owner == null } ||
            (claimed.isEmpty() && activeGroup?.claimed == false && activeGroup.token != null &&
                activeGroup.claimedBy == owner && owner != null)
        if (claimed.isEmpty() && !requestClaim) return

        try {
            var pendingToken: String? = null
            if (requestClaim && activeGroup != null) {
                if (activeGroup.token == null) {
                    // The session request needs the appId of an anonymous event, and without one
                    // flush returns without sending.
                    val appId = claimed.firstOrNull { it.owner == null }?.event?.appId ?: return
                    val session = api.createAdObservationSession(
                        mapOf("consent" to true, "appId" to appId),
                        ""
                    )
                    activeGroup.token = session.token
                    activeGroup.expiresAt = session.expiresAt
                    // This locks the same monitor as the @Synchronized methods, so begin cannot
                    // swap the group between the check and the save.
                    synchronized(this) {
                        // A group replaced by begin while the session was requested is left as is.
                        if (readGroup()?.id != activeGroup.id) return
                        saveGroup(activeGroup)
                    }
                }
                // If the session has already expired, the batch's anonymous events are deleted
                // instead of sent.
                if (activeGroup.expiresAt <= System.currentTimeMillis()) {
                    prefs.edit().apply {
                        claimed.filter { it.owner == null }.forEach { remove("event:${it.event.eventId}") }
                        commit()
                    }
                    return
                }
                pendingToken = activeGroup.token
            }
            val ack = api.sendAdObservations(
                AdValueBatch(claimed.map { it.event }),
                if (owner != null) "Bearer $authToken" else "",
                pendingToken
            )
            // Accepted and rejected ids both leave the queue. Ids missing from the ack stay queued
            // for a retry.
            val resolved = ack.accepted + ack.rejected.map { it.eventId }
            prefs.edit().apply {
                resolved.forEach { remove("event:$it") }
                commit()
            }
            // Marking the group claimed stops the empty-batch claim request from repeating.
            if (pendingToken != null && owner != null && activeGroup != null) {
                activeGroup.claimed = true
                saveGroup(activeGroup)
            }
        } catch (error: CancellationException) {
            throw error
        } catch (ignored: Exception) {
            // Unsent events stay queued for the next flush.
        }
    }
}
