/*
 * Binds an invite code to the signed-in account through the API and returns an InviteLinkOutcome
 * for the caller to act on. The stored token is read before the request and compared again
 * afterwards as a generation marker.
 */
package com.evbetor.ugnix.ui.navigation

import android.content.Context
import androidx.lifecycle.ViewModel
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.PendingInviteCode
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.data.model.BindSuperiorRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import retrofit2.HttpException

// 仅当登录令牌与提交时仍一致时接受结果；成功绑定或后端明确拒绝（400/409）后再清除待处理码
@HiltViewModel
class InviteLinkViewModel @Inject constructor(
    private val api: ApiService,
    @ApplicationContext private val context: Context
) : ViewModel() {
    suspend fun bind(code: String): InviteLinkOutcome {
        // With no stored token there is no account to bind, so it returns RETRY without calling
        // the API.
        val generation = TokenStore.get(context) ?: return InviteLinkOutcome.RETRY
        return try {
            val response = api.bindSuperior(BindSuperiorRequest(code))
            if (TokenStore.get(context) != generation) {
                InviteLinkOutcome.RETRY
            } else if (response.success) {
                PendingInviteCode.clearIfMatches(context, code)
                InviteLinkOutcome.BOUND
            } else {
                InviteLinkOutcome.RETRY
            }
        } catch (exception: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of becoming RETRY in the
            // generic catch below.
            throw exception
        } catch (exception: HttpException) {
            // Example: a 409 with an unchanged token gives REJECTED, while a 500, or a 400 after
            // the token changed, gives RETRY and keeps the code.
            if (TokenStore.get(context) == generation && exception.code() in listOf(400, 409)) {
                PendingInviteCode.clearIfMatches(context, code)
                InviteLinkOutcome.REJECTED
            } else InviteLinkOutcome.RETRY
        } catch (_: Exception) {
            // Network and other failures keep the pending code for a later attempt.
            InviteLinkOutcome.RETRY
        }
    }
}
