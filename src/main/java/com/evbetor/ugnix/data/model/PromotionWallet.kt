package com.evbetor.ugnix.data.model

/**
 * All money fields are in cents. Without a server value, autoWithdrawLimit is Int.MAX_VALUE, so
 * every Int amount falls at or under the auto-transfer limit.
 */
data class PromotionWallet(
    val wechatAuthorizationEnabled: Boolean = false,
    val reason: String? = null,          // backend-controlled withdrawal disabled message
    val balance: Int,                    // 当前可提现佣金 (cents)
    val pendingBalance: Int = 0,         // 待到账预估佣金 (cents)
    val totalBalance: Int? = null,       // balance + pendingBalance (cents)
    val pendingUnlockAt: String? = null, // earliest pending unlock time
    val withdrawalRule: String? = null,  // explanation of immediate/pending withdrawal
    val totalIncome: Int,                // cents
    val yesterdayIncome: Int,            // cents
    val canWithdraw: Boolean,
    val autoWithdrawLimit: Int = Int.MAX_VALUE,  // ≤此额度自动转账（分）
    val withdrawOptions: List<PromotionWithdrawOption>,
    val wechatBound: Boolean = false,
    val wechatNickname: String? = null,
    val miniWithdraw: MiniWithdrawConfig? = null
)
