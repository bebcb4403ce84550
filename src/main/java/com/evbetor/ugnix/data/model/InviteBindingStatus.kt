package com.evbetor.ugnix.data.model

/**
 * All fields are read-only, so changes go through copy(), not mutation.
 */
data class InviteBindingStatus(
    val required: Boolean,
    val hasSuperior: Boolean,
    val officialInviteCode: String
)
