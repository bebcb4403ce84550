/*
 * Outcomes of showing a quiz reward ad; only Failed carries a message.
 */
package com.evbetor.ugnix.ads

sealed class QuizAdResult {
    object Completed : QuizAdResult()

    object Closed : QuizAdResult()

    object AwaitingVerification : QuizAdResult()

    data class Failed(val message: String) : QuizAdResult()
}
