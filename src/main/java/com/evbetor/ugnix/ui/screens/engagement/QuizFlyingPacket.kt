/*
 * Animates two tappable packets falling across the quiz page. Each packet owns a remembered
 * Animatable that QuizContentFlightLaunch drives, with the packet's index passed in.
 * QuizContentFlightOffset receives that Animatable together with a start just above the top edge
 * and an end at the box's height, and uses them to place the packet.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Two packets that drift down the quiz page, the second a little later; tapping either opens the
 * flying reward through [onOpen].
 */
@Composable
internal fun QuizFlyingPacket(onOpen: () -> Unit) {
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // The start is 64 dp above the top, converted to pixels with the current density, so a 60
        // dp tall packet begins fully out of view.
        val start = with(LocalDensity.current) { -64.dp.toPx() }
        // The end is the largest height the box may take, in pixels.
        val end = constraints.maxHeight.toFloat()
        // Index 0 is anchored top-end and index 1 top-start, so the two packets fall along
        // opposite sides.
        repeat(2) { index ->
            val flight = remember { Animatable(0f) }
            // The effect is keyed on a remembered Animatable, so each packet's flight is launched
            // once and is not restarted by recomposition.
            LaunchedEffect(flight, block = QuizContentFlightLaunch(index, flight))
            Box(
                modifier = Modifier
                    .align(if (index == 0) Alignment.TopEnd else Alignment.TopStart)
                    .padding(horizontal = 28.dp)
                    .offset(QuizContentFlightOffset(start, end, flight))
                    .size(48.dp, 60.dp)
                    .background(Color(0xFFE9483A), RoundedCornerShape(8.dp))
                    .testTag("quiz-flying-$index")
                    .semantics(properties = QuizContentDescription)
                    .clickable(onClick = onOpen),
                contentAlignment = Alignment.Center,
            ) {
                Text("开", color = Color(0xFFFFE6A6), fontWeight = FontWeight.Black)
            }
        }
    }
}
