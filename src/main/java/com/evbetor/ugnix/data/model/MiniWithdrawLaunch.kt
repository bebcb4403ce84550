/*
 * Holds the details for a withdraw launch; all five fields are required and have no defaults.
 */
package com.evbetor.ugnix.data.model

data class MiniWithdrawLaunch(
    val appId: String,
    val originalId: String,
    val environment: Int,
    val path: String,
    val expiresAt: String,
)
