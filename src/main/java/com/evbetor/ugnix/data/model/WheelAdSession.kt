package com.evbetor.ugnix.data.model

/**
 * 转盘广告免费抽奖会话
 */
data class WheelAdSession(
    val sessionId: String,
    val expiresAt: Long,
    /**
     * 服务端已验证。
     * false 表示服务端还在等回调
     */
    val verified: Boolean = false,
    /** 服务端仍在等 rewardCallback，客户端可短暂延迟重试 spin */
    val awaitingVerification: Boolean = false
)
