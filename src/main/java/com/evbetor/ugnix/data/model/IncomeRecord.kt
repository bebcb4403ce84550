package com.evbetor.ugnix.data.model

/**
 * 收益记录
 */
data class IncomeRecord(
    val id: String,
    val type: String,           // 收益类型
    val amount: Int,
    val description: String,
    val fromUser: String?,      // 来源用户名
    val fromUserId: String?,    // 来源用户ID
    val createdAt: Long
)
