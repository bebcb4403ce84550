package com.evbetor.ugnix.data.model

/**
 * 推广统计详情
 */
data class PromotionStatsDetail(
    val totalInvites: Int,
    val todayInvites: Int,
    val yesterdayInvites: Int,
    val validUsers: Int,
    val activeUsers: Int,
    val superior: SuperiorInfo?
)
