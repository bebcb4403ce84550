/*
 * Holds red packet group settings and state in one immutable value: the coin reward range, claim
 * cooldown and window limits, timing ranges for robot messages and packets, server timestamps, the
 * current balance, messages and daily claim status.
 */
package com.evbetor.ugnix.data.model

/**
 * Every field has a default, so the no-argument constructor works. Paired bounds such as minCoins
 * and maxCoins are not checked against each other.
 */
data class RedPacketConfig(
    val title: String = "红包群",
    val subtitle: String = "看视频开红包，金币随机到账",
    val minCoins: Int = 20,
    val maxCoins: Int = 120,
    val cooldownSeconds: Int = 30,
    val maxClaims: Int = 10,
    val windowSeconds: Int = 3600,
    val scripts: List<RobotScript> = emptyList(),
    val claimedInWindow: Int = 0,
    val nextClaimAt: Long = 0,
    val messageMinSeconds: Int = 3,
    val messageMaxSeconds: Int = 8,
    val packetMinSeconds: Int = 10,
    val packetMaxSeconds: Int = 20,
    val maxVisiblePackets: Int = 3,
    val serverNow: Long = 0,
    val nextMessageAt: Long = 0,
    val nextPacketAt: Long = 0,
    val coinBalance: Int = 0,
    val messages: List<RedPacketMessage> = emptyList(),
    val dailyDate: String? = null,
    val dailyResetAt: Long = 0,
    val dailyClaimLimit: Int = 0,
    val dailyRemainingClaims: Int = 0,
    val dailyAvailable: Boolean = false,
    val dailyPendingRewardId: String? = null,
    val showXianwanEntry: Boolean = true,
    val showDuomiEntry: Boolean = true,
    val rewardPreview: PersonalRewardPreview? = null,
)
