/*
 * Describes one withdrawal choice, pairing the amount shown to the user with the amount actually
 * received.
 */
package com.evbetor.ugnix.data.model

data class PromotionWithdrawOption(
    // 展示金额（用户看到的提现金额）
    val displayAmount: Int,
    // 实际到账金额
    val actualAmount: Int,
    // 是否可用
    val enabled: Boolean = true,
    // 是否推荐
    val isRecommended: Boolean = false
)
