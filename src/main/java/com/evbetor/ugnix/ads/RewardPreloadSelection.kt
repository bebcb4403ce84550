/*
 * Persisted per-token choice of intent preloading and its config version.
 */
package com.evbetor.ugnix.ads

data class RewardPreloadSelection(
    val intentEnabled: Boolean,
    val version: Int,
)
