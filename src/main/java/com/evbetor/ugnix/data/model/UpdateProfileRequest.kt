/*
 * Carries a new nickname and an optional contact for a profile update.
 */
package com.evbetor.ugnix.data.model

data class UpdateProfileRequest(
    val nickname: String,
    val contact: String? = null
)
