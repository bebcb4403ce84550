/*
 * Immutable earning entry; amount is an integer and createdAt stays a raw string.
 */
package com.evbetor.ugnix.data.model

data class EarningRecord(
    val id: String,
    val type: String,
    val amount: Int,
    val description: String,
    val createdAt: String
)
