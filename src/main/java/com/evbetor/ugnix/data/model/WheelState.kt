/*
 * Snapshot of wheel status whose two derived flags gate user actions.
 */
package com.evbetor.ugnix.data.model

data class WheelState(
    val enabled: Boolean = false,
    val prizes: List<WheelPrize> = emptyList(),
    val coinBalance: Int = 0,
    val dailyWatchLimit: Int = 10,
    val dailyUsed: Int = 0,
    val dailyRemaining: Int = 10,
    val resetsAt: String? = null,
    val ready: List<WheelReadyChance> = emptyList(),
    val pendingSessionIds: List<String> = emptyList(),
    val recent: List<WheelSpinResult> = emptyList(),
) {
    /**
     * False whenever disabled or dailyRemaining reaches 0.
     */
    val canWatch: Boolean
        get() = enabled && dailyRemaining > 0

    /**
     * Stays true when disabled if any ready chance or pending session remains.
     */
    val canAct: Boolean
        get() = canWatch || ready.isNotEmpty() || pendingSessionIds.isNotEmpty()
}
