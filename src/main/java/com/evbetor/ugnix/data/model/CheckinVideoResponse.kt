/*
 * Holds the check-in video count and unlock flag, plus tomorrow's, which default to zero and
 * false.
 */
package com.evbetor.ugnix.data.model

data class CheckinVideoResponse(
    val completedVideos: Int,
    val unlocked: Boolean,
    val tomorrowCompletedVideos: Int = 0,
    val tomorrowUnlocked: Boolean = false
)
