/*
 * Turns flight progress held in an Animatable into a vertical pixel offset by interpolating
 * linearly from start to end, keeping x at 0 and ignoring density.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

import kotlin.math.roundToInt

internal class QuizContentFlightOffset(
    private val start: Float,
    private val end: Float,
    private val flight: Animatable<Float, AnimationVector1D>
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        // With start 100, end 900 and progress 0.25, y is 300 before rounding to the nearest whole
        // pixel.
        val y = start + (end - start) * flight.value
        return IntOffset(x = 0, y = y.roundToInt())
    }
}
