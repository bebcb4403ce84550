/*
 * Tracks at most one waiting reward-ad request, published through a state flow that observers can
 * collect. awaitDisplay creates a Request bound to its scope job, publishes it, runs the block and
 * clears it on both return and throw. The block calls show to attach a session id, which
 * forSession matches. shown clears the request early; cancel also cancels the whole scope.
 */
package com.evbetor.ugnix.ads

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.job

/** 全局广告加载态管理。 */
object RewardAdLoading {
    enum class Phase {
        AD_LOADING,
        REWARD_CONFIRMATION,
    }

    class Request internal constructor(
        private val job: Job,
        val phase: Phase,
    ) {
        internal var sessionId: String? = null
            private set
        internal val startedAtNanos: Long = System.nanoTime()

        internal fun elapsedMillis(): Long =
            ((System.nanoTime() - startedAtNanos) / 1_000_000L).coerceAtLeast(0L)

        suspend fun <T> show(sessionId: String, block: suspend () -> T): T {
            // The id is set before the block runs, so forSession can find the request while it is
            // showing.
            this.sessionId = sessionId
            return block()
        }

        fun shown() {
            finish(this)
        }

        fun cancel() {
            // 仅当自己仍是当前等待中的请求时才取消。
            if (_waiting.value != this) return
            finish(this)
            job.cancel()
        }
    }

    private val _waiting = MutableStateFlow<Request?>(null)
    val waiting: StateFlow<Request?> = _waiting.asStateFlow()

    suspend fun <T> awaitDisplay(
        phase: Phase = Phase.AD_LOADING,
        block: suspend (Request) -> T,
    ): T = coroutineScope {
        val request = Request(coroutineContext.job, phase)
        // A newer call replaces any earlier request, and the earlier one's finish then leaves this
        // one in place.
        _waiting.value = request
        try {
            block(request)
        } catch (throwable: Throwable) {
            finish(request)
            throw throwable
        }.also { finish(request) }
    }

    suspend fun <T> awaitConfirmation(block: suspend () -> T): T =
        awaitDisplay(Phase.REWARD_CONFIRMATION) { block() }

    fun forSession(sessionId: String): Request? =
        _waiting.value?.takeIf { it.sessionId == sessionId }

    internal fun finish(request: Request) {
        if (_waiting.value == request) _waiting.value = null
    }
}
