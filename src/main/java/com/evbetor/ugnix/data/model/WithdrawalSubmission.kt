/*
 * Holds the id, status text and message returned after a withdrawal submission.
 */
package com.evbetor.ugnix.data.model

data class WithdrawalSubmission(
    val withdrawId: String,
    val status: String,
    val message: String
)
