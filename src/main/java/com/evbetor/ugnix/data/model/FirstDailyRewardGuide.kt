package com.evbetor.ugnix.data.model

/**
 * 首次每日任务奖励引导数据
 */
data class FirstDailyRewardGuide(
    val show: Boolean = false,
    val requiredVideos: Int = 3
)
