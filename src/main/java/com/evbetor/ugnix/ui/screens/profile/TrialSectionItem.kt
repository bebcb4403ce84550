/*
 * Shows the given trial menu actions as a lazy-list row through ProfileTrialSection, unchanged.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.TrialSectionItem(
    trials: List<ProfileMenuAction>,
) {
    ProfileTrialSection(trials)
}
