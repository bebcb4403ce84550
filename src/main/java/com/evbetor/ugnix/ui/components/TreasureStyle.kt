package com.evbetor.ugnix.ui.components

import androidx.compose.ui.graphics.Color

/**
 * All colors are ARGB with full alpha from the 0xFF prefix.
 */
object TreasureStyle {
    val Background = Color(0xFFF7F8F4)
    val Ink = Color(0xFF193F37)
    val Muted = Color(0xFF78877D)
    val Green = Color(0xFF174B42)
    val Mint = Color(0xFFEAF3E8)
    val Gold = Color(0xFFFFDE94)
    val Border = Color(0xFFE7EDE5)
    val Debit = Color(0xFFB85547)
}
