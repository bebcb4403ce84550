@file:JvmName("RewardPreloadPolicyKt")

package com.evbetor.ugnix.ads

import java.security.MessageDigest
import kotlinx.coroutines.Deferred

// Hex-encoded SHA-256 of the token, used as the stored owner key.
fun rewardPreloadOwnerKey(token: String): String =
  MessageDigest.getInstance("SHA-256")
    .digest(token.toByteArray()).joinToString("") { "%02x".format(it) }

/**
 * Returns at once unless the SDK call succeeded or intent is enabled.
 */
suspend fun awaitRewardPreloadDemand(
  sdkCallSucceeded: Boolean,
  intentEnabled: Boolean,
  demand: Deferred<Unit>,
) {
  if (sdkCallSucceeded || intentEnabled) demand.await()
}
