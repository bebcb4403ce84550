/*
 * Draws the wheel on one Canvas in layers. A WheelOrange disc goes first. Then come the prize
 * slices and their labels, turned together by the rotation angle. Last come an unrotated hub and a
 * pointer. WheelScreen computes its stop angle from the same slice layout, so both must keep the
 * same start angle and sweep.
 */
package com.evbetor.ugnix.ui.screens.engagement

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import com.evbetor.ugnix.data.model.WheelPrize
import kotlin.math.cos
import kotlin.math.sin

/**
 * The wheel: one slice per prize from the top clockwise, labelled with its coins, turned by
 * [rotation] degrees under the fixed pointer at the top.
 */
@Composable
internal fun WheelDial(prizes: List<WheelPrize>, rotation: Float, modifier: Modifier = Modifier) {
    Box(modifier) {
        Canvas(Modifier.fillMaxSize()) {
            val radius = size.minDimension / 2
            // The sweep is the angle of each slice; for example, 8 prizes give 45 degrees.
            // coerceAtLeast(1) avoids a division by zero on an empty list, and forEachIndexed then
            // draws no slices.
            val sweep = 360f / prizes.size.coerceAtLeast(1)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Ink.toArgb()
                // Text size scales with the wheel, so a 140 px radius gives 20 px labels.
                textSize = radius / 7
                textAlign = Paint.Align.CENTER
            }
            drawCircle(WheelOrange, radius)
            // Only slices and labels sit inside rotate, so they turn about the canvas centre while
            // the hub and pointer drawn afterwards stay fixed.
            rotate(rotation) {
                prizes.forEachIndexed { index, prize ->
                    val start = -90f + index * sweep
                    // Canvas angles run clockwise from three o'clock, so -90 is twelve o'clock;
                    // with 8 prizes, slice 1 starts at -45. Each slice is inset to 0.94 of the
                    // radius, which leaves a rim of the disc showing. Even and odd slices
                    // alternate colours, so with an odd prize count the first and last slices are
                    // both WheelGold.
                    drawArc(
                        color = if (index % 2 == 0) WheelGold else Color(0xFFFFF4D6),
                        startAngle = start,
                        sweepAngle = sweep,
                        useCenter = true,
                        topLeft = Offset(center.x - radius * 0.94f, center.y - radius * 0.94f),
                        size = Size(radius * 1.88f, radius * 1.88f),
                    )
                    // Each label sits on its slice's middle angle at 0.62 of the radius. Adding
                    // textSize / 3 lowers the baseline, so the text looks centred on that point.
                    val angle = Math.toRadians((start + sweep / 2).toDouble())
                    drawContext.canvas.nativeCanvas.drawText(
                        WheelPrizeCoinsFormatter(prize).toString(),
                        center.x + (radius * 0.62f * cos(angle)).toFloat(),
                        center.y + (radius * 0.62f * sin(angle)).toFloat() + paint.textSize / 3,
                        paint,
                    )
                }
            }
            // The hub covers the point where all slices meet.
            drawCircle(WheelOrange, radius * 0.16f)
            // The pointer is a downward triangle from the top edge (y = 0) to 0.2 of the radius,
            // 0.16 of the radius wide, centred horizontally. Whatever slice middle sits at -90
            // after rotation lies under it.
            val pointer = Path().apply {
                moveTo(center.x - radius * 0.08f, 0f)
                lineTo(center.x + radius * 0.08f, 0f)
                lineTo(center.x, radius * 0.2f)
                close()
            }
            drawPath(pointer, Brand)
        }
    }
}
