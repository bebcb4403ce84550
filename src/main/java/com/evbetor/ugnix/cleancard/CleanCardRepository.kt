/*
 * Keeps the clean card status for the signed-in account, switches ad suppression from it and works
 * out whether a new order may be placed. install() restores the cached status, listens for account
 * and foreground changes, and starts a 250 ms loop that triggers refresh(). refresh() runs under a
 * mutex, fetches and checks the server status, then saves it with an elapsed-realtime anchor and
 * the boot count, so restore() can rebuild the clocks after a process restart in the same boot. A
 * per-account saved request and pending flag let recoverPending() find unfinished orders and pass
 * each order to the payment trackers.
 */
package com.evbetor.ugnix.cleancard

import android.content.Context
import android.os.SystemClock
import android.provider.Settings
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.gson.Gson
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.analytics.KwaiMonitorTracker
import com.evbetor.ugnix.analytics.OceanEngineTracker
import com.evbetor.ugnix.analytics.SolarEngineTracker
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.notifications.MessageNotifications
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class CleanCardRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: ApiService,
    private val oceanEngine: OceanEngineTracker,
    private val kwaiMonitor: KwaiMonitorTracker,
    private val solarEngine: SolarEngineTracker
) {
    /**
     * SupervisorJob keeps one failed child launch from cancelling the polling loop, and
     * Main.immediate keeps the loop and lifecycle callbacks on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Serialises refresh() so the onStart, loop and account-change launches cannot interleave
     * their state and prefs writes.
     */
    private val mutex = Mutex()
    private val prefs = context.getSharedPreferences("clean_card", Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * Null until a status is restored or fetched, and reset to null on every restore().
     */
    private val _status = MutableStateFlow<CleanCardStatus?>(null)
    val status: StateFlow<CleanCardStatus?> = _status.asStateFlow()
    private val _orderAvailability = MutableStateFlow<CleanCardOrderAvailability?>(null)
    val orderAvailability: StateFlow<CleanCardOrderAvailability?> = _orderAvailability.asStateFlow()
    /**
     * Tracks the clean card expiry; orderClock is anchored at checkedAt with expiry 0 and only
     * supplies server time for the order limits.
     */
    @Volatile private var clock: CleanCardClock? = null
    @Volatile private var orderClock: CleanCardClock? = null
    /**
     * Account key that the cached state belongs to; comparing it with currentOwner() detects
     * account switches.
     */
    @Volatile private var owner: String? = null
    private var identityToken: String? = null
    private var identityKey: String? = null
    /**
     * Recomputes accountKey only when the stored token changes; synchronized because both the loop
     * and refresh() call it.
     */
    @Synchronized private fun currentOwner(): String? {
        val token = TokenStore.get(context)
        if (identityToken != token) {
            identityToken = token
            identityKey = MessageNotifications.accountKey(token)
        }
        return identityKey
    }
    private var installed = false
    private var foreground = false
    /**
     * Elapsed-realtime deadline for the next loop refresh: 60 s after an attempt starts, 300 s
     * after a success.
     */
    private var nextRefreshAt = 0L
    private var checkedAt = 0L

    // Elapsed-realtime values saved in prefs are only meaningful within the same boot.
    private fun bootCount(): Int =
        runCatching { Settings.Global.getInt(context.contentResolver, "boot_count") }.getOrDefault(-1)

    /**
     * Idempotent, so repeated calls add no second observer or loop.
     */
    fun install() {
        if (installed) return
        installed = true
        restore()
        TokenStore.cleanCardAccountChanged = { accountChanged() }
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                foreground = true
                // A forced refresh on every return to foreground; runCatching swallows network and
                // validation failures.
                scope.launch { runCatching { refresh(true) } }
            }
            override fun onStop(owner: LifecycleOwner) { foreground = false }
        })
        // Polls account changes, ad state and order availability; refreshes while in foreground.
        scope.launch {
            while (isActive) {
                // Catches account switches even when the TokenStore callback was not fired.
                if (owner != currentOwner()) accountChanged()
                val activeClock = clock
                // Ads are suppressed only while the clock is active and the cached status still
                // belongs to the current account.
                AdDisplayCoordinator.setCleanCardActive(activeClock != null && activeClock.active(SystemClock.elapsedRealtime()) && owner == currentOwner())
                updateOrderAvailability()
                if (foreground && AdConsent.accepted(context) && SystemClock.elapsedRealtime() >= nextRefreshAt) {
                    // Set before launching so later ticks do not start duplicates, e.g. a tick at
                    // 10 000 ms blocks further launches until 70 000 ms.
                    nextRefreshAt = SystemClock.elapsedRealtime() + 60_000
                    scope.launch { runCatching { refresh() } }
                }
                delay(250)
            }
        }
    }

    /**
     * Clears all state first, then rebuilds it only if the saved owner matches and the boot count
     * is known and unchanged; the -2 default never matches.
     */
    private fun restore() {
        owner = currentOwner()
        clock = null
        orderClock = null
        _status.value = null
        checkedAt = 0L
        val savedBoot = prefs.getInt("boot", -2)
        if (owner != null && prefs.getString("owner", null) == owner && bootCount() >= 0 && savedBoot == bootCount()) {
            runCatching { gson.fromJson(prefs.getString("status", ""), CleanCardStatus::class.java) }.getOrNull()?.let {
                val now = instantMillis(it.serverNow)
                val elapsed = prefs.getLong("elapsed", 0L)
                // Falls back to the status anchor when no separate order anchor was saved.
                val orderElapsed = prefs.getLong("order_elapsed", elapsed)
                clock = CleanCardClock(now, elapsed, if (it.active) instantMillis(it.expiresAt) else 0L)
                orderClock = CleanCardClock(now, orderElapsed, 0L)
                _status.value = it
            }
        }
        AdDisplayCoordinator.setCleanCardActive(clock?.active(SystemClock.elapsedRealtime()) == true)
        updateOrderAvailability()
    }

    /**
     * Runs restore() synchronously, then recovers pending orders before the forced refresh, each
     * in its own runCatching.
     */
    internal fun accountChanged() {
        restore()
        scope.launch {
            runCatching { recoverPending() }
            runCatching { refresh(true) }
        }
    }

    /**
     * Returns null with no token, no consent or no owner, or if the account changed during the
     * call; throws on timeout or invalid timestamps.
     */
    suspend fun refresh(force: Boolean = false): CleanCardStatus? = mutex.withLock {
        if (owner != currentOwner()) restore()
        val token = TokenStore.get(context) ?: return@withLock null
        if (!AdConsent.accepted(context)) return@withLock null
        // E.g. checked at 100 000 ms and called at 130 000 ms: 30 000 < 60 000, so the cached
        // status is returned.
        if (!force && _status.value != null && SystemClock.elapsedRealtime() - checkedAt < 60_000) return@withLock _status.value
        val requestOwner = currentOwner() ?: return@withLock null
        // Captured before the request, so serverNow is paired with the moment the request was
        // sent.
        val elapsed = SystemClock.elapsedRealtime()
        nextRefreshAt = elapsed + 60_000
        val decoded = withTimeout(4_000) { api.cleanCardStatus("Bearer $token") }
        // Drops the response if the token or account changed while the request was in flight.
        if (TokenStore.get(context) != token || currentOwner() != requestOwner) return@withLock null
        val serverNow = instantMillis(decoded.serverNow)
        // A non-positive server time or expiry means the status cannot be trusted for timing, so
        // nothing is stored.
        if (serverNow <= 0L || (decoded.expiresAt != null && instantMillis(decoded.expiresAt) <= 0L)) {
            throw IllegalStateException("清爽卡状态暂未确认，请稍后刷新")
        }
        // Limits must have a positive cancel quota, a non-negative count and valid reset and
        // next-order times.
        decoded.orderLimits?.let { limits ->
            if (
                limits.dailyCancelLimit <= 0 ||
                limits.cancelledToday < 0 ||
                instantMillis(limits.resetAt) <= 0L ||
                (limits.nextOrderAt != null && instantMillis(limits.nextOrderAt) <= 0L)
            ) {
                throw IllegalStateException("清爽卡下单状态暂未确认，请稍后刷新")
            }
        }
        checkedAt = SystemClock.elapsedRealtime()
        nextRefreshAt = checkedAt + 300_000
        owner = requestOwner
        // Inactive cards get expiry 0.
        clock = CleanCardClock(serverNow, elapsed, if (decoded.active) instantMillis(decoded.expiresAt) else 0L)
        orderClock = CleanCardClock(serverNow, checkedAt, 0L)
        _status.value = decoded
        // commit() writes synchronously, so a process restart sees owner, status, both anchors and
        // the boot count together.
        prefs.edit().putString("owner", requestOwner).putString("status", gson.toJson(decoded))
            .putLong("elapsed", elapsed).putLong("order_elapsed", checkedAt)
            .putInt("boot", bootCount()).commit()
        AdDisplayCoordinator.setCleanCardActive(clock!!.active(checkedAt))
        updateOrderAvailability()
        decoded
    }

    /**
     * Publishes null unless orderClock gives a positive server time and the owner is still
     * current.
     */
    private fun updateOrderAvailability() {
        val serverNow = orderClock?.serverNowMillis(SystemClock.elapsedRealtime()) ?: 0L
        _orderAvailability.value = if (serverNow > 0L && owner == currentOwner()) {
            _status.value?.orderLimits?.availability(serverNow)
        } else null
    }

    /**
     * Keys are per account, with "anonymous" when no account key exists.
     */
    private fun requestKey() = "request_${currentOwner() ?: "anonymous"}"
    private fun pendingKey() = "pending_${currentOwner() ?: "anonymous"}"
    fun savedRequest(): CleanCardRequest? =
        runCatching { gson.fromJson(prefs.getString(requestKey(), null), CleanCardRequest::class.java) }.getOrNull()
    fun saveRequest(request: CleanCardRequest) {
        // Sets the pending flag together with the request so recoverPending() will query orders.
        prefs.edit().putString(requestKey(), gson.toJson(request)).putBoolean(pendingKey(), true).commit()
    }
    /**
     * Leaves the pending flag; only observeOrders() updates it.
     */
    fun clearRequest() { prefs.edit().remove(requestKey()).commit() }

    /**
     * Returns early unless there is a token, consent and a saved request or pending flag.
     */
    suspend fun recoverPending() {
        val token = TokenStore.get(context) ?: return
        if (!AdConsent.accepted(context)) return
        if (savedRequest() == null && !prefs.getBoolean(pendingKey(), false)) return
        val rows = withTimeout(4_000) { api.cleanCardOrders("Bearer $token") }
        if (TokenStore.get(context) != token) return
        // At most one pending order is recovered per call.
        val pending = rows.filter { it.pending }.take(1)
        if (pending.isEmpty()) {
            observeOrders(rows, token)
            return
        }
        // The recovered order replaces its row by id before the rows are observed.
        val order = withTimeout(10_000) { api.recoverPendingOrder("Bearer $token", pending.first().id).order }
        if (TokenStore.get(context) == token) {
            observeOrders(rows.map { if (it.id == order.id) order else it }, token)
        }
    }

    fun observePayment(order: CleanCardOrder, token: String) {
        oceanEngine.paymentConfirmed(token, order)
        solarEngine.paymentConfirmed(token, order)
        // Only this tracker's failures are swallowed; the other two can throw to the caller.
        runCatching { kwaiMonitor.paymentConfirmed(token, order) }
    }

    fun observeOrders(rows: List<CleanCardOrder>, token: String) {
        if (TokenStore.get(context) != token) return
        // Recomputes the pending flag from the rows, so it clears once no order is pending.
        prefs.edit().putBoolean(pendingKey(), rows.any { it.pending }).commit()
        rows.forEach { observePayment(it, token) }
    }

}
