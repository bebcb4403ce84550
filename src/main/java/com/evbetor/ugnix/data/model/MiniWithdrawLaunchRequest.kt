/*
 * Describes a withdraw launch request; every field is nullable and defaults to null, so callers
 * set only what applies.
 */
package com.evbetor.ugnix.data.model

data class MiniWithdrawLaunchRequest(
    val type: String? = null,
    val amount: Int? = null,
    val expectedActualAmount: Int? = null,
    val expectedCoinCost: Int? = null,
    val withdrawId: String? = null,
)
