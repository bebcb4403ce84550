/*
 * Creates a fresh observable Compose integer state holding zero each time it is invoked.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object CouponHubConvergeTabState : () -> MutableIntState {
    override fun invoke(): MutableIntState = mutableIntStateOf(0)
}
