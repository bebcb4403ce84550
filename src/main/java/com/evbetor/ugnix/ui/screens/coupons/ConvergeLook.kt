/*
 * Private holder that pairs a color with a hero image URL and an action string.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.ui.graphics.Color

private data class ConvergeLook(
    val color: Color,
    val heroUrl: String,
    val action: String,

    )
