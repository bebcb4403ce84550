/*
 * Serves income records to the Paging library one numbered page at a time, with pages counted from
 * 1. Each load asks the API for one page, and the response's hasMore flag decides whether another
 * page follows. Any exception becomes a LoadResult.Error instead of being thrown.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.IncomeRecord

class IncomeRecordsPagingSource(
    private val apiService: ApiService
) : PagingSource<Int, IncomeRecord>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, IncomeRecord> {
        return try {
            // A null key means the first load or a refresh with no anchor, so paging starts at
            // page 1.
            val page = params.key ?: 1
            val response = apiService.getIncomeRecords(page, params.loadSize)

            // Page 1 gets no prevKey, which stops backward loading, and nextKey is null once the
            // server says nothing is left.
            LoadResult.Page(
                data = response.list,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (response.hasMore) page + 1 else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, IncomeRecord>): Int? {
        // Rebuilds the page nearest the scroll anchor: a page with prevKey 2 gives 3, and the
        // first page (prevKey null, nextKey 2) gives 1.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }
}
