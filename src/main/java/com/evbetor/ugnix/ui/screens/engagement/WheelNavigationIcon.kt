/*
 * Turns a small Canvas drawn by WheelIconDrawer in an endless loop, one linear turn every six
 * seconds. The angle is read inside graphicsLayer, so each frame only changes the layer's rotation
 * instead of recomposing the Canvas.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

/** The wheel's tab icon in the main bottom bar: a small wheel ([WheelIconDrawer]) turning slowly. */
@Composable
fun WheelNavigationIcon(modifier: Modifier = Modifier) {
    // LinearEasing keeps the speed constant. Restart jumps from 360 back to 0, which look the
    // same, so the loop shows no seam.
    val turn by rememberInfiniteTransition(label = "wheel-icon").animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(6_000, easing = LinearEasing), RepeatMode.Restart),
        label = "wheel-icon-turn",
    )
    Canvas(modifier.graphicsLayer { rotationZ = turn }, onDraw = WheelIconDrawer)
}
