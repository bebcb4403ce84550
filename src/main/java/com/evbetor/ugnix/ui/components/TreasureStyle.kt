/*
 * Fixed ARGB colors shared by the treasure screens, including the header's background, ink and
 * action tint.
 */
package com.evbetor.ugnix.ui.components

import androidx.compose.ui.graphics.Color

object TreasureStyle {
    val background = Color(0xFFF7F8F4)
    val ink = Color(0xFF193F37)
    val muted = Color(0xFF78877D)
    val green = Color(0xFF174B42)
    val Mint = Color(0xFFEAF3E8)
    val gold = Color(0xFFFFDE94)
    val border = Color(0xFFE7EDE5)
    val Debit = Color(0xFFB85547)
}
