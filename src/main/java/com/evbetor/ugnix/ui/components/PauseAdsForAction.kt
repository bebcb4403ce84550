package com.evbetor.ugnix.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember

import com.evbetor.ugnix.ads.AdDisplayCoordinator

// Keeps ad display protected for as long as this composable stays in the composition.
@Composable
fun PauseAdsForAction() {
    // Each instance gets its own token, kept across recompositions, so every protect call pairs
    // with its release.
    val owner = remember { Any() }
    DisposableEffect(owner) {
        AdDisplayCoordinator.protectAction(owner, true)
        // Releases only this instance's token.
        onDispose {
            AdDisplayCoordinator.protectAction(owner, false)
        }
    }
}
