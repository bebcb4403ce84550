package com.evbetor.ugnix.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Amber accent for loading indicators on light pages; the same tone the coupon page gives its
 * spinner, dark enough to stay visible on white where the pale card gold would not.
 */
val GoldAccent = Color(0xFFFF9900)

/** Grey for secondary text, the shade dialogs already use under a 0xFF333333 title. */
val TextSecondary = Color(0xFF666666)
