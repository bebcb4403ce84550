/*
 * Pointer-input loop that tells the ad coordinator about quiz interaction. It reads events in the
 * Initial pass, before child handlers, and calls quizInteracted on each event while any pointer is
 * down, until the coroutine is cancelled.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

import com.evbetor.ugnix.ads.AdDisplayCoordinator

internal object QuizContentPointerWatch {
    suspend fun AwaitPointerEventScope.invoke() {
        while (true) {
            val event = awaitPointerEvent(pass = PointerEventPass.Initial)
            if (event.changes.any { it.pressed }) AdDisplayCoordinator.quizInteracted()
        }
    }
}
