/*
 * Fills the top app bar's actions slot with the user avatar section. Because stats.value is read
 * during composition, the section recomposes whenever the stats change.
 */
package com.evbetor.ugnix.ui.screens.invite

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.evbetor.ugnix.data.model.InviteStats

internal class TopAppBarActionsContent(
    private val stats: State<InviteStats>,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        UserAvatarSection(stats.value)
    }
}
