package com.evbetor.ugnix.data.model

/**
 * Generic API Response wrapper
 */
data class ApiResponse<T>(
    val code: Int = 0,
    val message: String = "",
    val data: T? = null
)
