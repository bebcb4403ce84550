package com.evbetor.ugnix.data.model

/** 答题结果。 */
data class QuizAnswerResponse(
    val correct: Boolean,
    val correctAnswer: Int,
    val state: QuizState
)
