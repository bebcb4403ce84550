/*
 * Supplies a semantics lambda that ignores its receiver and adds no properties when invoked.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object QuizTitleClearAndSetSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(clearAndSetSemantics: SemanticsPropertyReceiver) = Unit
}
