package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.ui.graphics.Color

/** The coin wallet's green, the colour of the balance card, for the wallet pieces of this package. */
internal val CoinGreen = Color(0xFF174B42)
