/*
 * Draws a small wheel icon into a DrawScope: an outer ring, eight alternating slices, a central
 * hub and a pointer triangle at the top edge.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

internal object WheelIconDrawer : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // Leaves a 2dp margin inside half the smaller side for the ring drawn next.
        val radius = drawScope.size.minDimension / 2 - drawScope.run { 2.dp.toPx() }

        // Adding back 2dp makes this circle reach the edge, showing as a 2dp ring around the
        // slices.
        drawScope.drawCircle(color = Color(0xFFD79332), radius = radius + drawScope.run { 2.dp.toPx() })

        repeat(8) { slice ->
            val color = if (slice % 2 == 0) WheelGold else Color(0xFFFFF1CE)
            // Slices start at -90°, which is 12 o'clock, and each spans 45°, so 8 × 45 covers the
            // full circle.
            drawScope.drawArc(
                color = color,
                startAngle = -90f + slice * 45f,
                sweepAngle = 45f,
                useCenter = true,
                topLeft = Offset(drawScope.center.x - radius, drawScope.center.y - radius),
                size = Size(radius * 2, radius * 2)
            )
        }

        drawScope.drawCircle(color = WheelOrange, radius = radius * 0.45f)

        val pointer = Path().apply {
            // Builds a 6dp-wide triangle along the top edge that points down 9dp toward the
            // centre.
            moveTo(drawScope.center.x - drawScope.run { 3.dp.toPx() }, 0f)
            lineTo(drawScope.center.x + drawScope.run { 3.dp.toPx() }, 0f)
            lineTo(drawScope.center.x, drawScope.run { 9.dp.toPx() })
            close()
        }
        drawScope.drawPath(path = pointer, color = Color(0xFFE66F3E))
    }
}
