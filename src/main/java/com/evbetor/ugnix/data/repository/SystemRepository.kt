/*
 * Fetches the system configuration from ApiService and returns it as a Result, passing any thrown
 * exception through unchanged as the failure.
 */
package com.evbetor.ugnix.data.repository

import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.SystemConfig
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.Result

@Singleton
class SystemRepository @Inject constructor(
    private val apiService: ApiService
) {
    /**
     * 获取系统配置
     */
    suspend fun getSystemConfig(): Result<SystemConfig> {
        return try {
            Result.success(apiService.getSystemConfig())
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
