/*
 * One page of withdrawal records, with the overall total and the page number and size.
 */
package com.evbetor.ugnix.data.model

data class WithdrawRecordPage(
    val list: List<WithdrawRecord>,
    val total: Int,
    val page: Int,
    val pageSize: Int
)
