/*
 * Wallet kinds Gson reads and writes as coin, promotion and withdraw, each with a fixed Chinese
 * label.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

/**
 * 钱包类型枚举
 */
enum class WalletType {
    @SerializedName("coin")
    COIN,
    @SerializedName("promotion")
    PROMOTION,
    @SerializedName("withdraw")
    WITHDRAW;

    /**
     * 获取钱包类型的中文显示名称
     */
    fun getDisplayName(): String {
        // No else branch, so a new constant won't compile until it gets a label here.
        return when (this) {
            COIN -> "金币钱包"
            PROMOTION -> "推广钱包"
            WITHDRAW -> "提现记录"
        }
    }
}
