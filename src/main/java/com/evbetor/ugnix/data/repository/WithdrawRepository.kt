/*
 * Wraps the withdrawal calls of ApiService (options config, stats and submitting a withdrawal) so
 * each returns a Result instead of throwing. Stats failures get a fixed message, and config
 * failures get a fixed message with the cause's text appended. applyWithdraw checks the reply code
 * and data, and reads the error body of HTTP failures.
 */
package com.evbetor.ugnix.data.repository

import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.WithdrawConfig
import com.evbetor.ugnix.data.model.WithdrawRequest
import com.evbetor.ugnix.data.model.WithdrawResponse
import com.evbetor.ugnix.data.model.WithdrawStats
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.Result
import retrofit2.HttpException

@Singleton
class WithdrawRepository @Inject constructor(
    private val apiService: ApiService
) {
    suspend fun getWithdrawConfig(): Result<WithdrawConfig> {
        return try {
            println("[WithdrawRepository] 开始调用 API: getWithdrawConfig")
            val config = apiService.getWithdrawConfig()
            println("[WithdrawRepository] API 返回成功，包含 ${config.withdrawOptions.size} 个选项")
            Result.success(config)
        } catch (e: Exception) {
            println("[WithdrawRepository] 获取提现配置失败：${e.message}")
            // The original exception is not attached as the cause, so only its message text
            // survives in the new failure.
            Result.failure(Exception("获取提现配置失败：${e.message}"))
        }
    }

    suspend fun getWithdrawStats(): Result<WithdrawStats> {
        return try {
            val stats = apiService.getWithdrawStats()
            Result.success(stats)
        } catch (e: Exception) {
            Result.failure(Exception("获取提现统计失败"))
        }
    }

    suspend fun applyWithdraw(amount: Int, wechatAccount: String): Result<WithdrawResponse> {
        return try {
            val request = WithdrawRequest(amount, wechatAccount)
            val response = apiService.applyWithdraw(request)
            // A successful HTTP reply can still fail here: a nonzero code, or code 0 with no data,
            // yields the server's message.
            if (response.code == 0 && response.data != null) {
                Result.success(response.data)
            } else {
                Result.failure(Exception(response.message))
            }
        } catch (e: HttpException) {
            // A non-2xx reply is expected to carry an ApiResponse JSON body; if it is absent or
            // unparsable, the fixed retry message is used.
            val errorBody = e.response()?.errorBody()?.string()
            val message = try {
                val gson = com.google.gson.Gson()
                val apiResponse = gson.fromJson(errorBody, com.evbetor.ugnix.data.model.ApiResponse::class.java)
                apiResponse.message
            } catch (_: Exception) {
                "提现申请失败，请稍后重试"
            }
            Result.failure(Exception(message))
        } catch (e: Exception) {
            Result.failure(Exception("网络错误，请检查网络连接"))
        }
    }
}
