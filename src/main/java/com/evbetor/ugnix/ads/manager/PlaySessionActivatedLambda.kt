/*
 * Fetches a session's verification by id, shaped as a CoroutineScope function so it can run inside
 * async.
 */
package com.evbetor.ugnix.ads.manager

import com.evbetor.ugnix.ads.RewardVerification

import kotlinx.coroutines.CoroutineScope

internal class PlaySessionActivatedLambda(
    private val manager: AdManager,
    private val sessionId: String,
) : suspend (CoroutineScope) -> RewardVerification {
    override suspend fun invoke(scope: CoroutineScope): RewardVerification {
        // A null data field throws IllegalStateException rather than returning null.
        return manager.api.getAdSession(sessionId).data
            ?: error("广告会话无效")
    }
}
