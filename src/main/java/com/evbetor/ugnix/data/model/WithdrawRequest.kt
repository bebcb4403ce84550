/*
 * Request body for a withdrawal: an amount plus the target wechatAccount.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

data class WithdrawRequest(
    @SerializedName("amount")
    val amount: Int,

    @SerializedName("wechatAccount")
    val wechatAccount: String
)
