/*
 * Carries one ad load problem's network, slot, ad type, error code and message.
 */
package com.evbetor.ugnix.ads

data class AdLoadIssue(
    val network: String,
    val slotId: String,
    val adType: String,
    val code: String,
    val message: String,
)
