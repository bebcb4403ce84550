/*
 * One profile menu entry with its key, title, artwork and click handler.
 */
package com.evbetor.ugnix.ui.screens.profile

import com.evbetor.ugnix.ui.components.TreasureArt

data class ProfileMenuAction(
    val key: String,
    val title: String,
    val art: TreasureArt,
    val onClick: () -> Unit
)
