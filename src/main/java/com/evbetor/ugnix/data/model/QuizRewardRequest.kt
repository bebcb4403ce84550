/*
 * Pairs a reward id with optional preview and prepared-session ids, each null by default.
 */
package com.evbetor.ugnix.data.model

data class QuizRewardRequest(
    val rewardId: String,
    val previewId: String? = null,
    val preparedSessionId: String? = null
)
