/*
 * Pairs a list of accepted strings with a list of rejection records, and both lists default to
 * empty.
 */
package com.evbetor.ugnix.ads

data class AdValueAck(
    val accepted: List<String> = emptyList(),
    val rejected: List<AdValueRejection> = emptyList()
)
