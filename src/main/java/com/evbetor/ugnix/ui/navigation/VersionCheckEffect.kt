/*
 * Asks the settings view model to check for an update against versionName once, when this effect
 * enters composition.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.evbetor.ugnix.ui.screens.settings.SettingsViewModel
import kotlinx.coroutines.awaitCancellation

@Composable
internal fun VersionCheckEffect(updates: SettingsViewModel, versionName: String) {
    // Because the key is Unit, a new versionName on recomposition does not start another check.
    LaunchedEffect(Unit) {
        updates.checkForUpdate(versionName, true)
        // Keep the effect suspended until it leaves composition.
        awaitCancellation()
    }
}
