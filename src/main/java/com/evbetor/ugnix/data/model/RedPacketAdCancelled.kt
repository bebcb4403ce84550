/*
 * Wraps one boolean, accepted, as the whole result of an ad cancellation.
 */
package com.evbetor.ugnix.data.model

data class RedPacketAdCancelled(
    val accepted: Boolean,
)
