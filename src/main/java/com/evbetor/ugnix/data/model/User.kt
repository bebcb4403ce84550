/*
 * Holds a user's id, nickname and avatar, all as non-null strings.
 */
package com.evbetor.ugnix.data.model

data class User(
    val id: String,
    val nickname: String,
    val avatar: String
)
