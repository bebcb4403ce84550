/*
 * Describes withdrawal settings: rates, option lists, an automatic limit, notice text and an
 * optional miniWithdraw block.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

data class WithdrawConfig(
    val wechatAuthorizationEnabled: Boolean = false,
    @SerializedName("autoWithdrawLimit")
    val autoWithdrawLimit: Int = 0,
    @SerializedName("coinRate")
    val coinRate: Int,
    @SerializedName("feeRate")
    val feeRate: Double,
    @SerializedName("withdrawOptions")
    val withdrawOptions: List<WithdrawOption>,
    @SerializedName("coinWithdrawOptions")
    val coinWithdrawOptions: List<Int>,
    @SerializedName("quickWithdrawOptions")
    val quickWithdrawOptions: List<Int>,
    @SerializedName("noticeText")
    val noticeText: String,
    @SerializedName("miniWithdraw")
    val miniWithdraw: MiniWithdrawConfig? = null,
)
