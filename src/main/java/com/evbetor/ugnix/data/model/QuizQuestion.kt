package com.evbetor.ugnix.data.model

/** 题目。只有题面和选项，不带答案。 */
data class QuizQuestion(
    val id: String,
    val question: String,
    val options: List<String>
)
