/*
 * Process-wide signal: callers fire notifyChanged and every current collector of changes receives
 * Unit.
 */
package com.evbetor.ugnix.data.repository

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** 钱包需要刷新时广播的事件 */
object WalletRefreshEvents {
    private val events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val changes: SharedFlow<Unit> = events.asSharedFlow()

    fun notifyChanged() {
        // Never suspends; the event is lost if nobody is collecting or the buffer is full.
        events.tryEmit(Unit)
    }
}
