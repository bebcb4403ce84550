/*
 * Carries only the chance identifier needed to request a spin.
 */
package com.evbetor.ugnix.data.model

data class WheelSpinRequest(
    val chanceId: String,
)
