/*
 * Holds one quiz reward's coins, multiplier bounds and display flags, and derives the amount label
 * from them.
 */
package com.evbetor.ugnix.data.model

data class QuizReward(
    val id: String,
    val kind: String,
    val baseCoins: Int,
    val minMultiplier: Int,
    val maxMultiplier: Int,
    val cancelAt: Long,
    val date: String? = null,
    val displayIsEstimate: Boolean = false,
    val requiresEcpmBootstrap: Boolean = false,
    val displayMinCoins: Int? = null,
    val displayMaxCoins: Int? = null,
    val previewId: String? = null,
    val suggestNewcomer: Boolean = false,
    val estimateStatus: String? = null,
    val displayMode: String? = null,
    val showMaximumBadge: Boolean = false
) {
    val amountText: String
        get() = when {
            // Checked first, so the pending label overrides any display range.
            requiresEcpmBootstrap || estimateStatus == "unavailable" -> "待预估"
            // Range needs both bounds and differing values; min 5, max 5 falls through to
            // baseCoins.
            displayMinCoins != null && displayMaxCoins != null && displayMinCoins != displayMaxCoins ->
                "$displayMinCoins～$displayMaxCoins"
            else -> "$baseCoins"
        }
}
