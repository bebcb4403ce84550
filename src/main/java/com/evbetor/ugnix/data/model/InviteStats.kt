package com.evbetor.ugnix.data.model

/**
 * 邀请统计数据模型
 */
data class InviteStats(
    val totalInvites: Int,
    val todayIncome: Int,
    val todayNewInvites: Int,
    val yesterdayNewInvites: Int,
    val myFans: Int,
    val walletBalance: Int,
    val yesterdayIncome: Int,
    val inviteCode: String,
    val inviteLink: String,
    val userAvatar: String,
    val userId: String,
    val hasSuperior: Boolean,
    val superior: SuperiorInfo?,
    val posterConfig: PosterConfig?
)
