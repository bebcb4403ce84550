package com.evbetor.ugnix.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The app has one light look: the deep green, gold and off-white of the profile and ledger pages
 * (TreasureStyle), so screens that read the scheme match the ones that set colours by hand.
 */
private val LightColors = lightColorScheme(
    primary = Color(0xFF174B42),
    onPrimary = Color.White,
    secondary = Color(0xFFFFDE94),
    onSecondary = Color(0xFF173F37),
    background = Color(0xFFF7F8F4),
    onBackground = Color(0xFF193F37),
    surface = Color.White,
    onSurface = Color(0xFF193F37),
    surfaceVariant = Color(0xFFEAF3E8),
    onSurfaceVariant = Color(0xFF78877D),
    error = Color(0xFFB85547),
)

/** Wraps every window's content (MainActivity, CouponWebActivity) in the app's colours and type. */
@Composable
fun AdVideoTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = LightColors, typography = UgnixTypography, content = content)
}
