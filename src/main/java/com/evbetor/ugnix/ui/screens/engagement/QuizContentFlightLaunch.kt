/*
 * Coroutine body that starts one red packet's flight. It waits for a delay that grows with the
 * packet's index, then drives the Animatable it is given towards 1 at constant speed.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class QuizContentFlightLaunch(
    private val index: Int,
    private val flight: Animatable<Float, AnimationVector1D>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Staggers each red packet's start by its index
        delay(index * 1280L)
        // For example, index 2 starts after 2560 ms and then takes 20 s to reach 1f from the
        // current value; the scope parameter is unused.
        flight.animateTo(1f, tween(20000, easing = LinearEasing))
    }
}
