package com.evbetor.ugnix.data.model

/** 每日签到任务配置。 */
data class CheckinConfig(
    val enabled: Boolean = true,
    val transferStatus: String? = null,
    val title: String = "天天来领",
    val todayAmount: Int = 30,
    val todayDisplayAmount: Int = 0,
    val displayAmount: Int = 0,
    val tomorrowAmount: Int = 50,
    val unlockVideoCount: Int = 3,
    val randomMode: String = "fixed",
    val randomMin: Int = 30,
    val randomMax: Int = 30,
    val resetHour: Int = 0,
    val tomorrowPreviewEnabled: Boolean = false,
    val completedVideos: Int = 0,
    val unlocked: Boolean = false,
    val rewardAmount: Int = 0,
    val tomorrowCompletedVideos: Int = 0,
    val tomorrowUnlocked: Boolean = false,
    val claimed: Boolean = false,
    val totalDays: Int = 0,
    val continuousDays: Int = 0,
    val totalCoins: Int = 0,
    val firstDailyReward: Boolean = false,
    val tomorrowUnlockVideoCount: Int = 3
)
