/*
 * Supplies a shared no-argument callback that does nothing when invoked.
 */
package com.evbetor.ugnix.ui.screens.engagement

internal object QuizScreenEmptyAction1 : () -> Unit {
    override fun invoke() = Unit
}
