package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.ui.graphics.Color

// Colours the engagement screens share: the wheel's gold and orange slices, the quiz's gold labels,
// and the red brand accent, body ink and faint secondary text of their dialogs.
internal val WheelGold = Color(0xFFFFC247)
internal val WheelOrange = Color(0xFFFF7A2F)
internal val QuizGold = Color(0xFFB7701B)
internal val Brand = Color(0xFFD9473C)
internal val Ink = Color(0xFF22262B)
internal val Faint = Color(0xFF8A939C)
