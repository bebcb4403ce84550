package com.evbetor.ugnix.data.model

/**
 * 收益记录列表响应
 */
data class IncomeRecordListResponse(
    val list: List<IncomeRecord>,
    val total: Int,
    val page: Int,
    val pageSize: Int,
    val hasMore: Boolean
)
