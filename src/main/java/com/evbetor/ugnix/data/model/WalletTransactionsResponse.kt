/*
 * Gson maps one page of wallet transactions, with its total, page, pageSize and hasMore, plus the
 * withdrawal records returned alongside.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

data class WalletTransactionsResponse(
    @SerializedName("list")
    val list: List<UnifiedTransaction>,

    @SerializedName("total")
    val total: Int,

    @SerializedName("page")
    val page: Int,

    @SerializedName("pageSize")
    val pageSize: Int,

    @SerializedName("hasMore")
    val hasMore: Boolean = false,

    @SerializedName("withdrawals")
    val withdrawals: List<WalletWithdrawal> = emptyList(),

    // 提现记录的分页元数据，缺省为 0 / false。
    val withdrawalTotal: Int = 0,
    val withdrawalHasMore: Boolean = false,
)
