package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.ui.graphics.Color

/** Muted grey-green of the coin pages, for progress shown on a disabled action. */
internal val CoinMuted = Color(0xFF78877D)
