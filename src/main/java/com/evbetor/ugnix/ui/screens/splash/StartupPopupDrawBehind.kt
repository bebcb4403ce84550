/*
 * Paints the startup popup background. It draws a vertical gradient first, then two circles
 * layered near the top-right corner.
 */
package com.evbetor.ugnix.ui.screens.splash

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

private object StartupPopupDrawBehind : (DrawScope) -> Unit {
    override fun invoke(drawBehind: DrawScope) = with(drawBehind) {
        // The rectangle covers the full size. Past 160dp the gradient keeps its end colour,
        // because the default tile mode clamps.
        drawBehind.drawRect(
            brush = Brush.verticalGradient(listOf(Color(0xFFFFF0DE), Color.White), endY = 160.dp.toPx())
        )
        // Centred on the top-right corner, the circle extends beyond the drawing bounds.
        drawBehind.drawCircle(
            color = Color(0xFFFFDFAD).copy(alpha = 0.25f),
            radius = 62.dp.toPx(),
            center = Offset(drawBehind.size.width, 0f)
        )
        drawBehind.drawCircle(color = Color.White.copy(alpha = 0.55f), radius = 34.dp.toPx(), center = Offset(drawBehind.size.width - 12.dp.toPx(), 16.dp.toPx()))
    }
}
