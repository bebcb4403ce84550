/*
 * Semantics block that sets no properties and ignores its receiver, so applying it adds nothing to
 * a node.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

private object QuizContentClearSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(clearAndSetSemantics: SemanticsPropertyReceiver) = Unit
}
