/*
 * Keeps at most one reward session under preparation, tied to a key and expiring lifetimeMillis
 * after it starts. prepare starts background creation, gated by the attempt limiter. take hands
 * over the pending result, or starts one unconditionally, and clears the slot. Any value that is
 * superseded, cleared or cancelled goes to discard. The fields are read and written without locks.
 */
package com.evbetor.ugnix.ads

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class RewardSessionPreparation<T : Any>(
    private val scope: CoroutineScope,
    private val now: () -> Long,
    private val lifetimeMillis: Long = 90_000L,
    private val discard: (T) -> Unit,
) {
    private var pending: Pending<T>? = null

    // Limits how often preloads may be started without an explicit take.
    private val automaticAttempts = RewardPreloadOpportunities(now)

    fun prepare(key: String, create: suspend () -> T) {
        val current = pending
        // A live, unfailed preparation for the same key is reused; anything else is disposed
        // first.
        if (
            current != null &&
            current.key == key &&
            now() < current.expiresAt &&
            !current.failed
        ) {
            return
        }
        clear()
        if (!automaticAttempts.tryStart(key)) return
        start(key, create)
    }

    private fun start(key: String, create: suspend () -> T) {
        clear()
        val work = Pending<T>(key, now() + lifetimeMillis)
        pending = work
        // The coroutine starts lazily, so work.job is set before the body runs and dispose can
        // always cancel it.
        work.job = scope.launch(start = CoroutineStart.LAZY) {
            try {
                val value = create()
                // If the work was disposed while creating, the new value is handed straight to
                // discard.
                if (work.discarded) discard(value) else {
                    work.value = value
                    work.result.complete(value)
                }
            } catch (error: CancellationException) {
                work.result.cancel(error)
                throw error
            } catch (error: Exception) {
                // The failed flag makes the next prepare or take start over instead of reusing
                // this work.
                work.failed = true
                work.result.completeExceptionally(error)
            }
        }
        work.job?.start()
    }

    fun peek(key: String): T? {
        // Returns null while creation is still running, on a different key, or after expiry.
        val current = pending?.takeIf { it.key == key && now() < it.expiresAt }
        return current?.value
    }

    suspend fun take(key: String, create: suspend () -> T): T {
        val current = pending
        if (current == null || current.key != key || now() >= current.expiresAt || current.failed) {
            // The limiter is told about the attempt, but its answer is ignored, because a take
            // always needs a result.
            automaticAttempts.tryStart(key)
            start(key, create)
        }
        val selected = checkNotNull(pending)
        // After handover, clear no longer reaches this work, and the caller owns the value.
        pending = null
        try {
            return selected.result.await()
        } catch (error: CancellationException) {
            // A cancelled waiter disposes the work, so a value that arrives later is discarded.
            selected.dispose()
            throw error
        }
    }

    private fun Pending<T>.dispose() {
        // Repeated calls do nothing, so a value is never discarded twice.
        if (discarded) return
        discarded = true
        job?.cancel()
        result.cancel()
        value?.let(discard)
        value = null
    }

    fun clear() {
        val selected = pending
        pending = null
        selected?.dispose()
    }

    private class Pending<T : Any>(
        val key: String,
        val expiresAt: Long,
    ) {
        val result = CompletableDeferred<T>()
        var value: T? = null
        var job: Job? = null
        var discarded = false
        var failed = false
    }
}
