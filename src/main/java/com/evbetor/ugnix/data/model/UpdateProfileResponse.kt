/*
 * Returns the updated UserProfile plus nextAllowedChange, which may be null.
 */
package com.evbetor.ugnix.data.model

data class UpdateProfileResponse(
    val user: UserProfile,
    val nextAllowedChange: String? = null
)
