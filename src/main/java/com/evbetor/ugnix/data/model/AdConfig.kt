/*
 * Describes one ad placement: platform, type, ids, priority and an optional app key.
 */
package com.evbetor.ugnix.data.model

data class AdConfig(
    val id: String,
    val platform: String,
    val adType: String,
    val appId: String,
    val placementId: String,
    val priority: Int,
    val appKey: String? = null
)
