/*
 * Carries one Int answer for a question within a given round.
 */
package com.evbetor.ugnix.data.model

data class QuizAnswerRequest(
    val roundId: String,
    val questionId: String,
    val answer: Int
)
