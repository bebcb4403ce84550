/*
 * Request payload carrying feedback content plus an optional contact that defaults to null.
 */
package com.evbetor.ugnix.data.model

data class FeedbackRequest(
    val content: String,
    val contact: String? = null
)
