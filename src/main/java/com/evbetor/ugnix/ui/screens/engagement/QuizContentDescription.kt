/*
 * Semantics block that assigns one fixed Chinese content description to the flying red packet
 * element, so accessibility services read that text for it.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal object QuizContentDescription : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = "飞行红包"
    }
}
