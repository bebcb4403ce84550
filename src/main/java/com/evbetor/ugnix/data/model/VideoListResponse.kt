/*
 * Wraps one page of videos with the overall total and paging values.
 */
package com.evbetor.ugnix.data.model

data class VideoListResponse(
    val list: List<Video>,
    val total: Int,
    val page: Int,
    val limit: Int
)
