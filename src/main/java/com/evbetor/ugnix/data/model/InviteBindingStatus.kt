package com.evbetor.ugnix.data.model

/**
 * All fields are read-only, so changes go through copy(), not mutation. The access fields say what
 * the account may use while the binding is open; a fail-closed status built on the client sets
 * them without the server's part.
 */
data class InviteBindingStatus(
    val required: Boolean = false,
    val hasSuperior: Boolean = false,
    val officialInviteCode: String = "",
    val reason: String = "",
    val allowProtectedApis: Boolean = true,
    val allowBusinessApis: Boolean = true,
    val requiredAction: String = "",
)
