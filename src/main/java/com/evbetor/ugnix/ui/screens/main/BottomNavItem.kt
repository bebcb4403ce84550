/*
 * Holds one bottom navigation entry: its route, label, and optional plain and selected icons.
 */
package com.evbetor.ugnix.ui.screens.main

import androidx.compose.ui.graphics.vector.ImageVector

internal data class BottomNavItem(
    val route: String,
    val label: String,
    val icon: ImageVector? = null,
    val selectedIcon: ImageVector? = null,
)
