/*
 * Names a reward and session, the same two ids QuizAdSession holds, to claim.
 */
package com.evbetor.ugnix.data.model

data class QuizClaimRequest(
    val rewardId: String,
    val sessionId: String
)
