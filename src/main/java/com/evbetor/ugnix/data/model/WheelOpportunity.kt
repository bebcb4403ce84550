/*
 * Holds a chance identifier and whether an opportunity was granted.
 */
package com.evbetor.ugnix.data.model

data class WheelOpportunity(
    val chanceId: String,
    val opportunityGranted: Boolean,
)
