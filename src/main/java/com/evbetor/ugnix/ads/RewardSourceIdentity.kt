/*
 * Holds an ad's network, slot and request identifiers, turns them into a permit request, and
 * compares two captures of the same ad source.
 */
package com.evbetor.ugnix.ads

data class RewardSourceIdentity(
    val network: String? = null,
    val slotId: String? = null,
    val requestId: String? = null,
    val networks: List<String> = emptyList(),
) {
    /**
     * Sends at most 32 distinct networks in first-seen order; a null callback token throws
     * IllegalStateException.
     */
    fun request(verification: RewardVerification): RewardSourcePermitRequest = RewardSourcePermitRequest(
        network = network,
        slotId = slotId,
        requestId = requestId,
        networks = networks.distinct().take(32),
        callbackToken = verification.callbackToken ?: error("广告会话已失效，请重新加载"),
    )

    /**
     * Network lists match regardless of their order or repeated entries.
     */
    fun sameMaterial(other: RewardSourceIdentity): Boolean = network == other.network &&
        slotId == other.slotId &&
        requestId == other.requestId &&
        networks.toSet() == other.networks.toSet()
}
