/*
 * Shows a single draw ad across the whole screen on a black backdrop, with a back arrow drawn over
 * its top-left corner. The system back gesture and the arrow both call the same onBack, so either
 * way of leaving takes the same path. The ad slot gets the caller's PageAdViewModel, so a caller
 * can pass its own.
 */
package com.evbetor.ugnix.ui.screens.video

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ui.components.PageAdViewModel
import com.evbetor.ugnix.ui.components.ResponsiveAdSlot

/**
 * The full-screen draw (vertical video) ad page (route draw_ad): one draw ad filling the screen,
 * loaded at once through [viewModel], with a way back over it.
 */
@Composable
fun DrawAdScreen(onBack: () -> Unit, viewModel: PageAdViewModel = hiltViewModel()) {
    // Routes the system back action to onBack, so back leaves the same way the on-screen arrow
    // does.
    BackHandler(onBack = onBack)
    Box(Modifier.fillMaxSize().background(Color.Black).testTag("draw-ad-page")) {
        // A delay of 0 asks the slot to load without waiting; the slot itself fills the whole Box.
        ResponsiveAdSlot(type = AdType.DRAW, modifier = Modifier.fillMaxSize(), loadDelayMillis = 0, viewModel = viewModel)
        // Declared after the ad slot inside the Box, so it is drawn above the ad and stays
        // tappable over it.
        IconButton(onClick = onBack, modifier = Modifier.align(Alignment.TopStart).padding(8.dp)) {
            // A white tint keeps the arrow visible on the black backdrop and over dark video
            // frames.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = Color.White)
        }
    }
}
