/*
 * Wraps one page of invite records with a total count and a hasMore flag.
 */
package com.evbetor.ugnix.data.model

data class InviteRecordListResponse(
    val list: List<InviteRecord>,
    val total: Int,
    val page: Int,
    val pageSize: Int,
    val hasMore: Boolean
)
