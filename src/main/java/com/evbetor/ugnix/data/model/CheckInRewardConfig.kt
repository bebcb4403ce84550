/*
 * Maps streak days 1–7 to rewards; defaults rise from 50 to 100 over days 1–6, then 500 on day 7.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

/**
 * 签到奖励配置 (连签1-7天奖励)
 */
data class CheckInRewardConfig(
    @SerializedName("day1") val day1: Int = 50,
    @SerializedName("day2") val day2: Int = 60,
    @SerializedName("day3") val day3: Int = 70,
    @SerializedName("day4") val day4: Int = 80,
    @SerializedName("day5") val day5: Int = 90,
    @SerializedName("day6") val day6: Int = 100,
    @SerializedName("day7") val day7: Int = 500
) {
    /**
     * Any day outside 1..7, such as 0 or 8, returns day1's reward instead of wrapping around.
     */
    fun getRewardForDay(day: Int): Int = when (day) {
        1 -> day1
        2 -> day2
        3 -> day3
        4 -> day4
        5 -> day5
        6 -> day6
        7 -> day7
        else -> day1
    }
}
