/*
 * Carries a single invite code string as the bind request payload.
 */
package com.evbetor.ugnix.data.model

data class BindSuperiorRequest(
    val inviteCode: String
)
