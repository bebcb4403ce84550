package com.evbetor.ugnix.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Shows [content] only once [allowed]; until then a plain background covers it and takes every
 * touch, with no progress or message, so the check behind it stays silent. The content stays
 * composed either way: it keeps its state and effects (a NavHost keeps its graph, a startup page
 * its session) across the check instead of starting over when it passes.
 */
@Composable
fun SilentCheckContent(allowed: Boolean, content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize()) {
        content()
        if (!allowed) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .pointerInput(Unit) { awaitPointerEventScope { while (true) awaitPointerEvent() } },
            )
        }
    }
}
