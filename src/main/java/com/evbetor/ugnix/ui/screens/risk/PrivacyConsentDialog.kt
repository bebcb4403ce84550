package com.evbetor.ugnix.ui.screens.risk

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * The first-start consent dialog of [AdPrivacyGate]. Back and outside taps do nothing: the user
 * leaves it only by agreeing, refusing or opening one of the two documents.
 */
@Composable
fun PrivacyConsentDialog(
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    onViewPrivacy: () -> Unit,
    onViewTerms: () -> Unit,
) {
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // The box's constraints cap the card's height, see PrivacyConsentCard.
        BoxWithConstraints(Modifier.fillMaxSize().padding(20.dp), contentAlignment = Alignment.Center) {
            PrivacyConsentCard(
                muted = Color(0xFF7A6B5D),
                onPrivacy = onViewPrivacy,
                orange = Color(0xFFFF7A1F),
                ink = Color(0xFF3B2A1C),
                onAccept = onAccept,
                onDecline = onDecline,
                onTerms = onViewTerms,
            )
        }
    }
}
