/*
 * Submitted feedback tied to a user; id, contact and createdAt default to null.
 */
package com.evbetor.ugnix.data.model

data class Feedback(
    val id: String? = null,
    val userId: String,
    val username: String,
    val content: String,
    val contact: String? = null,
    val createdAt: String? = null
)
