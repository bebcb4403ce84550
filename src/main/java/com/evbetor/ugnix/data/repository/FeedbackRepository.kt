/*
 * Sends user feedback to the backend through ApiService and wraps the outcome in a Result. A reply
 * counts as success only when its code is 0 and it carries data. An HTTP error becomes the message
 * parsed from the server's error body, and any other exception becomes a fixed network-error
 * message.
 */
package com.evbetor.ugnix.data.repository

import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.Feedback
import com.evbetor.ugnix.data.model.FeedbackRequest
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.Result
import retrofit2.HttpException

@Singleton
class FeedbackRepository @Inject constructor(
    private val apiService: ApiService
) {
    suspend fun submitFeedback(content: String, contact: String?): Result<Feedback> {
        return try {
            val request = FeedbackRequest(content, contact)
            val response = apiService.submitFeedback(request)
            if (response.code == 0 && response.data != null) {
                Result.success(response.data)
            } else {
                Result.failure(Exception(response.message))
            }
        } catch (e: HttpException) {
            // If the error body is missing or is not a valid ApiResponse, the lookup throws and
            // the fixed retry message is used instead.
            val errorBody = e.response()?.errorBody()?.string()
            val message = try {
                val gson = com.google.gson.Gson()
                val apiResponse = gson.fromJson(errorBody, com.evbetor.ugnix.data.model.ApiResponse::class.java)
                apiResponse.message
            } catch (_: Exception) {
                "提交失败，请稍后重试"
            }
            Result.failure(Exception(message))
        } catch (e: Exception) {
            Result.failure(Exception("网络错误，请检查网络连接"))
        }
    }
}
