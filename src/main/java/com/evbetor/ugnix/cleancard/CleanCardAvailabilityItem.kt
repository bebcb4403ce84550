package com.evbetor.ugnix.cleancard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/** Why no order can be placed today, in the cancel dialog's warning colour. */
@Composable
internal fun CleanCardAvailabilityItem(availability: CleanCardOrderAvailability) {
    Text(availability.message, color = Color(0xFFB65F36), fontSize = 13.sp)
}
