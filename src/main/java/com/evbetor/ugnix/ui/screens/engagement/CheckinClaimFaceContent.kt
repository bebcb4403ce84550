/*
 * Forwards the action label to CheckinClaimFace, always passing false as its second argument.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.runtime.Composable

@Composable
internal fun CheckinClaimFaceContent(actionLabel: String) {
    CheckinClaimFace(actionLabel, false)
}
