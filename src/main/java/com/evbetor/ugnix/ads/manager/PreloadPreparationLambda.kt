/*
 * Chooses the backend preparation call from an entry string: "quiz" calls prepareQuizAd, and any
 * other value, including empty or unknown ones, falls back to prepareRedPacketAd.
 */
package com.evbetor.ugnix.ads.manager

import com.evbetor.ugnix.ads.RewardPreparation

import kotlinx.coroutines.CoroutineScope

internal class PreloadPreparationLambda(
    private val entry: String,
    private val manager: AdManager,
) : suspend (CoroutineScope) -> RewardPreparation {
    override suspend fun invoke(scope: CoroutineScope): RewardPreparation =
        when (entry) {
            "quiz" -> {
                manager.api.prepareQuizAd()
            }

            else -> {
                manager.api.prepareRedPacketAd()
            }
        }
}
