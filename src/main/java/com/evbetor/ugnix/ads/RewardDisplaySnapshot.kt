/*
 * Merges the eCPM captures from one reward ad display into a single observation. It rejects any
 * capture whose request id, slot id or normalized network conflicts with the stored one. Accepted
 * captures fill fields that are still null. They replace the price fields only while the stored
 * status is not "available", so the first available price is kept. Price evidence is built once,
 * from the first accepted capture.
 */
package com.evbetor.ugnix.ads

import java.util.Locale

internal class RewardDisplaySnapshot {
    var observation: RewardEcpmObservation? = null
        private set
    var evidence: RewardPriceEvidence? = null
        private set

    // Normalizes SDK names so aliases of the same ad network compare equal.
    private fun network(value: String?): String? =
        when (val name = value?.trim()?.lowercase(Locale.ROOT)) {
            // Blank and "unknown" names normalize to null, so different() never treats them as a
            // conflict.
            null, "", "unknown" -> null
            "bytedance", "pangle", "csj", "穿山甲", "字节跳动" -> "pangle"
            "tencent", "gdt", "优量汇", "广点通" -> "gdt"
            "ks", "kuaishou", "快手" -> "ks"
            else -> name
        }

    fun capture(current: RewardEcpmObservation, rsInfo: String?): Boolean {
        val base = observation
        // A null on either side is not a conflict, so a capture without a request id still merges.
        if (base != null &&
            (different(base.requestId, current.requestId) ||
                different(base.slotId, current.slotId) ||
                different(network(base.sdkName), network(current.sdkName)))
        ) return false
        // Example: a stored "missing" plus a current "available" "12.5" gives 12.5 with the
        // current stage; a stored "available" keeps its own price.
        observation = base?.copy(
            ecpm = if (base.captureStatus == "available") base.ecpm else current.ecpm,
            captureStatus = if (base.captureStatus == "available") base.captureStatus else current.captureStatus,
            requestId = base.requestId ?: current.requestId,
            slotId = base.slotId ?: current.slotId,
            sdkName = base.sdkName?.takeIf { network(it) != null } ?: current.sdkName,
            sdkVersion = base.sdkVersion ?: current.sdkVersion,
            captureStage = if (base.captureStatus == "available") base.captureStage else current.captureStage
        ) ?: current
        if (evidence == null) evidence = rewardPriceEvidence(current, rsInfo)
        return true
    }

    private fun different(left: String?, right: String?) = left != null && right != null && left != right
}
