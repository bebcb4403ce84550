/*
 * Turns each backend call for the current user's profile, WeChat binding, withdrawals, Alipay QR
 * upload, check-in, messages, promotion and configuration into a Kotlin Result, mapping thrown
 * exceptions and non-zero response codes to failures that carry user-facing Chinese messages.
 * Beyond the injected ApiService, the only outside state it touches is the application Context,
 * which it uses to read picked images and to keep withdrawal request keys through
 * WithdrawalRequestStore. A withdrawal takes its key from the store before calling the API and
 * marks it complete only after the server returns a withdraw id, so the order get, submit,
 * complete matters. updateUserProfile, bindWechat, submitWithdraw, uploadAlipayQr and
 * getPromotionStatus rethrow CancellationException so cancellation reaches the caller instead of
 * becoming a failure.
 */
package com.evbetor.ugnix.data.repository

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.WithdrawalRequestStore
import com.evbetor.ugnix.data.auth.wechatErrorMessage
import com.evbetor.ugnix.data.model.CheckInStatus
import com.evbetor.ugnix.data.model.Message
import com.evbetor.ugnix.data.model.MessageListResponse
import com.evbetor.ugnix.data.model.MessageStats
import com.evbetor.ugnix.data.model.PromotionStatusData
import com.evbetor.ugnix.data.model.SystemConfig
import com.evbetor.ugnix.data.model.Transaction
import com.evbetor.ugnix.data.model.UpdateProfileRequest
import com.evbetor.ugnix.data.model.UpdateProfileResponse
import com.evbetor.ugnix.data.model.UserProfile
import com.evbetor.ugnix.data.model.UserPromotionBenefits
import com.evbetor.ugnix.data.model.WalletType
import com.evbetor.ugnix.data.model.WalletWithdrawalRequest
import com.evbetor.ugnix.data.model.WechatAuthRequest
import com.evbetor.ugnix.data.model.WithdrawConfig
import com.evbetor.ugnix.data.model.WithdrawRecord
import com.evbetor.ugnix.data.model.WithdrawalSubmission
import com.evbetor.ugnix.data.model.validatedCoinConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.ByteArrayOutputStream
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

/**
 * Scoped as a Hilt singleton, so one instance is shared by every injector; the Context is the
 * application one, so holding it does not keep any screen alive.
 */
@Singleton
class UserRepository @Inject constructor(
    private val apiService: ApiService,
    @ApplicationContext private val context: Context
) {
    /**
     * Success depends only on the envelope carrying data, not on its code; a null payload fails
     * with the server message, or a default text when that message is blank.
     */
    suspend fun getUserProfile(): Result<UserProfile> {
        return try {
            val response = apiService.getUserProfile()
            response.data?.let {
                Result.success(it)
            } ?: Result.failure(Exception(response.message.ifBlank { "获取用户资料失败" }))
        } catch (e: Exception) {
            Result.failure(Exception("获取用户资料失败: ${e.message}"))
        }
    }

    /**
     * Only code 0 counts as success; any other code fails with the server message as-is, even if
     * it is blank.
     */
    suspend fun updateNickname(nickname: String): Result<Unit> {
        return try {
            val response = apiService.updateNickname(mapOf("nickname" to nickname))
            if (response.code == 0) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.failure(Exception("昵称修改失败: ${e.message}"))
        }
    }

    /**
     * Requires both code 0 and a non-null payload; unlike most methods here, a thrown exception is
     * returned unwrapped, so callers can still inspect its type, such as an HttpException.
     */
    suspend fun updateUserProfile(nickname: String, contact: String?): Result<UpdateProfileResponse> {
        return try {
            val response = apiService.updateUserProfile(
                UpdateProfileRequest(
                    nickname = nickname,
                    contact = contact
                )
            )
            val payload = response.data
            if (response.code == 0 && payload != null) {
                Result.success(payload)
            } else {
                Result.failure(Exception(response.message))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Success needs code 0 and wechatBound true; the result is the bound WeChat name, or an empty
     * string when the server sends none, while thrown errors are turned into text by
     * wechatErrorMessage.
     */
    suspend fun bindWechat(wechatCode: String): Result<String> {
        return try {
            val response = apiService.bindWechat(WechatAuthRequest(wechatCode))
            if (response.code == 0 && response.data?.wechatBound == true) {
                Result.success(response.data?.wechatName.orEmpty())
            } else {
                Result.failure(Exception(response.message))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(Exception(wechatErrorMessage(e)))
        }
    }

    suspend fun submitWithdraw(
        amount: Int,
        realName: String,
        walletType: WalletType,
        alipayQrUrl: String? = null,
        expectedActualAmount: Int? = null,
        expectedCoinCost: Int? = null
    ): Result<WithdrawalSubmission> {
        return try {
            // The lowercased enum name is both the API wallet type and part of the stored key, so
            // get and complete must be given the same wallet and amount.
            val wallet = walletType.name.lowercase()
            // Stored per wallet and amount so a retried submission reuses the same key
            val requestKey = WithdrawalRequestStore.get(context, wallet, amount)
            val request = WalletWithdrawalRequest(
                amount = amount,
                realName = realName,
                type = wallet,
                requestId = requestKey,
                alipayQrUrl = alipayQrUrl.orEmpty(),
                expectedActualAmount = expectedActualAmount,
                expectedCoinCost = expectedCoinCost
            )
            val response = apiService.submitWithdraw(request)
            if (response.code == 0) {
                // A missing data map or a missing withdrawId key both give an empty string here.
                val withdrawId = response.data?.get("withdrawId")?.toString().orEmpty()
                // Code 0 without an id is treated as unconfirmed: the exception lands in the
                // generic catch below with the failure prefix, and the request key is left
                // uncompleted, so a retry sends the same key.
                if (withdrawId.isBlank()) {
                    throw IllegalStateException("提现结果待确认，请在记录中查询后重试")
                }
                // Reached only with code 0 and a non-blank id; a non-zero code or any exception
                // skips it and leaves the key in the store.
                WithdrawalRequestStore.complete(context, wallet, amount, requestKey)
                Result.success(
                    WithdrawalSubmission(
                        withdrawId = withdrawId,
                        status = response.data?.get("status")?.toString().orEmpty(),
                        message = response.message.ifBlank { "提现结果已更新，请查看记录" }
                    )
                )
            } else {
                Result.failure(Exception(response.message))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: HttpException) {
            // The error body carries "message" as either a string or an array of strings
            val message = runCatching {
                // A missing body, non-JSON text, an absent "message" field or non-string items all
                // throw inside runCatching and give null, which falls back to the default text;
                // for example {"message":["a","b"]} yields "a；b".
                e.response()?.errorBody()?.string()?.let { body ->
                    val element = Gson()
                        .fromJson(body, JsonObject::class.java)
                        .get("message")
                    if (element.isJsonArray) {
                        element.asJsonArray.joinToString("；") { it.asString }
                    } else {
                        element.asString
                    }
                }
            }.getOrNull()
            Result.failure(Exception(message ?: "提现申请失败，请刷新后重试"))
        } catch (e: Exception) {
            Result.failure(Exception("提现申请失败: ${e.message}"))
        }
    }

    /**
     * Runs on Dispatchers.IO because it reads the whole image through the ContentResolver with
     * blocking calls.
     */
    suspend fun uploadAlipayQr(uri: Uri): Result<String> = withContext(Dispatchers.IO) {
        try {
            val resolver = context.contentResolver
            // Only JPEG, PNG or WebP types reported by the resolver are accepted; an unknown or
            // missing type becomes an empty string and is rejected, and the extension is used only
            // in the uploaded file name.
            val mediaType = resolver.getType(uri)?.lowercase().orEmpty()
            val extension = when (mediaType) {
                "image/jpeg" -> "jpg"
                "image/png" -> "png"
                "image/webp" -> "webp"
                else -> throw IllegalArgumentException("请选择 JPG、PNG 或 WebP 图片")
            }
            // Copies in buffer-sized chunks and checks the running total before each write, so
            // reading stops as soon as the size would pass 5,242,880 bytes instead of loading the
            // whole file; exactly 5,242,880 bytes is allowed. A null stream from the resolver
            // fails with the read error below.
            val bytes = resolver.openInputStream(uri)?.use { input ->
                val output = ByteArrayOutputStream()
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                var bytesRead = input.read(buffer)
                while (bytesRead >= 0) {
                    if (output.size() + bytesRead > 5 * 1024 * 1024) {
                        throw IllegalArgumentException("图片不能超过 5MB")
                    }
                    output.write(buffer, 0, bytesRead)
                    bytesRead = input.read(buffer)
                }
                output.toByteArray()
            } ?: throw IllegalArgumentException("无法读取图片")
            // The resolver's MIME type is reused as the part's content type, matching the
            // extension chosen above.
            val requestBody = bytes.toRequestBody(mediaType.toMediaType())
            val filePart = MultipartBody.Part.createFormData(
                "file",
                "alipay-qr.$extension",
                requestBody
            )
            val response = apiService.uploadAlipayQr(filePart)
            val url = response.data?.url
            // Success requires code 0 and a non-blank URL, and that URL is the returned value.
            if (response.code == 0 && !url.isNullOrBlank()) {
                Result.success(url)
            } else {
                Result.failure(Exception(response.message.ifBlank { "收款码上传失败" }))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Every error, including the type and size checks above, reaches the caller under this
            // prefix.
            Result.failure(Exception("收款码上传失败: ${e.message}"))
        }
    }

    /**
     * The response list is returned directly, with no code check.
     */
    suspend fun getWithdrawRecords(page: Int = 1, pageSize: Int = 20): Result<List<WithdrawRecord>> {
        return try {
            val response = apiService.getWithdrawRecords(page, pageSize)
            Result.success(response.list)
        } catch (e: Exception) {
            Result.failure(Exception("获取提现记录失败: ${e.message}"))
        }
    }

    /**
     * The decoded status is returned as-is, with no envelope or code check.
     */
    suspend fun getCheckInStatus(): Result<CheckInStatus> {
        return try {
            val status = apiService.getCheckInStatus()
            Result.success(status)
        } catch (e: Exception) {
            Result.failure(Exception("获取签到状态失败: ${e.message}"))
        }
    }

    suspend fun performCheckIn(): Result<Unit> {
        return try {
            val response = apiService.performCheckIn()
            if (response.code == 0) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.failure(Exception("签到失败: ${e.message}"))
        }
    }

    /**
     * pageSize is sent as the API's limit parameter, and a null type is passed through unchanged.
     */
    suspend fun getMessageList(type: String? = null, page: Int = 1, pageSize: Int = 20): Result<MessageListResponse> {
        return try {
            val response = apiService.getMessageList(type = type, page = page, limit = pageSize)
            Result.success(response)
        } catch (e: Exception) {
            Result.failure(Exception("获取消息列表失败: ${e.message}"))
        }
    }

    /**
     * The decoded stats are returned as-is, with no code check.
     */
    suspend fun getMessageStats(): Result<MessageStats> {
        return try {
            val stats = apiService.getMessageStats()
            Result.success(stats)
        } catch (e: Exception) {
            Result.failure(Exception("获取消息统计失败: ${e.message}"))
        }
    }

    /**
     * The id is passed to the API unchanged, and the decoded message is returned directly.
     */
    suspend fun getMessageDetail(messageId: String): Result<Message> {
        return try {
            val message = apiService.getMessageDetail(messageId)
            Result.success(message)
        } catch (e: Exception) {
            Result.failure(Exception("获取消息详情失败: ${e.message}"))
        }
    }

    /**
     * Only code 0 counts as success; other codes fail with the raw server message.
     */
    suspend fun markMessageAsRead(messageId: String): Result<Unit> {
        return try {
            val response = apiService.markMessageAsRead(messageId)
            if (response.code == 0) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.failure(Exception("标记已读失败: ${e.message}"))
        }
    }

    /**
     * A null type is passed through as in getMessageList; only code 0 counts as success.
     */
    suspend fun markAllMessagesAsRead(type: String? = null): Result<Unit> {
        return try {
            val response = apiService.markAllMessagesAsRead(type)
            if (response.code == 0) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.failure(Exception("全部标记已读失败: ${e.message}"))
        }
    }

    /**
     * A JsonParseException, raised when the body does not fit the model, gets its own message;
     * both failures keep the original exception as their cause.
     */
    suspend fun getPromotionStatus(): Result<PromotionStatusData> {
        return try {
            Result.success(apiService.getPromotionStatus())
        } catch (e: CancellationException) {
            throw e
        } catch (e: JsonParseException) {
            Result.failure(Exception("推广状态数据格式有误，请稍后重试", e))
        } catch (e: Exception) {
            Result.failure(Exception("获取推广状态失败，请稍后重试", e))
        }
    }

    suspend fun getWithdrawConfig(): Result<WithdrawConfig> {
        return try {
            // validatedCoinConfig runs inside the try, so anything it throws becomes a failure
            // just like a network error.
            Result.success(apiService.getWithdrawConfig().validatedCoinConfig())
        } catch (e: Exception) {
            Result.failure(Exception("获取提现配置失败: ${e.message}"))
        }
    }

    /**
     * The default page size is 50 here, against 20 for withdraw records and messages; the decoded
     * list is returned directly.
     */
    suspend fun getTransactions(page: Int = 1, pageSize: Int = 50): Result<List<Transaction>> {
        return try {
            val response = apiService.getTransactions(page, pageSize)
            Result.success(response)
        } catch (e: Exception) {
            Result.failure(Exception("获取收支明细失败：${e.message}"))
        }
    }

    /**
     * The decoded config is returned as-is, with no code check.
     */
    suspend fun getSystemConfig(): Result<SystemConfig> {
        return try {
            val response = apiService.getSystemConfig()
            Result.success(response)
        } catch (e: Exception) {
            Result.failure(Exception("获取系统配置失败：${e.message}"))
        }
    }

    /**
     * The decoded benefits are returned as-is; any error becomes a failure under this prefix.
     */
    suspend fun getPromotionBenefits(): Result<UserPromotionBenefits> {
        return try {
            val benefits = apiService.getPromotionBenefits()
            Result.success(benefits)
        } catch (e: Exception) {
            Result.failure(Exception("获取推广权益失败：${e.message}"))
        }
    }
}
