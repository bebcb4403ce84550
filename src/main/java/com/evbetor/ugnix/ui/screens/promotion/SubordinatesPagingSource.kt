/*
 * Supplies invite records to Paging using 1-based page numbers as keys. Each load fetches one
 * page, and the response's hasMore flag decides whether a next key exists.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.InviteRecord

class SubordinatesPagingSource(
    private val apiService: ApiService
) : PagingSource<Int, InviteRecord>() {

    /**
     * Recovers the anchor's page number, for example 2+1 or 4-1 gives page 3.
     */
    override fun getRefreshKey(state: PagingState<Int, InviteRecord>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, InviteRecord> {
        // The first load has no key, so it starts at page 1. loadSize is forwarded unchanged.
        val page = params.key ?: 1
        val pageSize = params.loadSize

        return try {
            val response = apiService.getInviteRecords(page, pageSize)

            LoadResult.Page(
                data = response.list,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (response.hasMore) page + 1 else null
            )
        } catch (e: Exception) {
            // An exception becomes an Error result that Paging exposes as a retryable load state.
            LoadResult.Error(e)
        }
    }
}
