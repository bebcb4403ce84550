/*
 * Callback that takes no arguments, does nothing when invoked and returns Unit.
 */
package com.evbetor.ugnix.ui.screens.engagement

private object QuizContentNoOp3 : () -> Unit {
    override fun invoke() = Unit
}
