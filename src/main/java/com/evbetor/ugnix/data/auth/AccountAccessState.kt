/*
 * Tracks whether the server has disabled the account: acceptError turns a 403 reply whose JSON
 * code is ACCOUNT_BANNED into the blocked message and returns true, and clearAfterServerCheck
 * resets it to null.
 */
package com.evbetor.ugnix.data.auth

import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject

object AccountAccessState {

    /** null=账号正常；否则为服务器返回的停用说明，空白说明记为空串。 */
    val blocked = MutableStateFlow<String?>(null)

    fun acceptError(status: Int, body: String?): Boolean {
        if (status != 403) return false
        // A null body or one that is not a JSON object returns false and leaves blocked unchanged.
        val obj = runCatching { JSONObject(body.orEmpty()) }.getOrNull() ?: return false
        if (obj.optString("code") != "ACCOUNT_BANNED") return false
        blocked.value = obj.optString("message").let { if (it.isBlank()) "" else it }
        return true
    }

    fun clearAfterServerCheck() {
        blocked.value = null
    }
}
