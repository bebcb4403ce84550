/*
 * Draws the outer card of the consent dialog. It is a rounded off-white surface sized to its
 * parent, and it passes the colors and all four callbacks on to PrivacyConsentActions.
 */
package com.evbetor.ugnix.ui.screens.risk

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun BoxWithConstraintsScope.PrivacyConsentCard(
    muted: Color,
    onPrivacy: () -> Unit,
    orange: Color,
    ink: Color,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    onTerms: () -> Unit,
) {
    Surface(
        modifier = Modifier.widthIn(max = 390.dp).fillMaxWidth().heightIn(max = maxHeight),
        shape = RoundedCornerShape(28.dp),
        color = Color(0xFFFFFCF7),
        contentColor = ink,
    ) {
        // Arguments are passed by position, in an order that differs from this function's own
        // parameter order, so check them when either signature changes.
        PrivacyConsentActions(ink, onDecline, onAccept, orange, onTerms, onPrivacy, muted)
    }
}
