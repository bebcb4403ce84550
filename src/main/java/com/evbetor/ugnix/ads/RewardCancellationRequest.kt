/*
 * Holds the callback token sent to cancel a reward.
 */
package com.evbetor.ugnix.ads

data class RewardCancellationRequest(val callbackToken: String)
