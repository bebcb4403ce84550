/*
 * Supplies a second shared no-argument callback that ignores its call.
 */
package com.evbetor.ugnix.ui.screens.engagement

internal object QuizScreenEmptyAction2 : () -> Unit {
    override fun invoke() = Unit
}
