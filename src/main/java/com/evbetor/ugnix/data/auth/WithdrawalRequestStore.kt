/*
 * Keeps one request id per account, withdrawal type and amount in a private preferences file,
 * under keys shaped "<account key>:withdraw:<type>:<amount>", so a repeated withdrawal reuses its
 * id until it is completed. Each lookup first copies unscoped "withdraw:" entries from the
 * auth_session preferences under the account derived from TokenStore.entryIdentity. complete
 * deletes the matching id from both files. Every method is @Synchronized on the object, so
 * in-process calls never interleave.
 */
package com.evbetor.ugnix.data.auth

import android.content.Context
import java.util.UUID

object WithdrawalRequestStore {
    private const val PREFS = "pending_withdrawals"

    @Synchronized
    fun migrateLegacy(context: Context) {
        // Without an account key, nothing is migrated.
        val accountKey = withdrawalAccountKey(TokenStore.entryIdentity(context)) ?: return
        val session = context.getSharedPreferences("auth_session", Context.MODE_PRIVATE)
        val requests = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val editor = requests.edit()
        session.all
            .filterKeys { it.startsWith("withdraw:") }
            .forEach { (key, value) ->
                if (value is String && "$accountKey:$key" !in requests) {
                    editor.putString("$accountKey:$key", value)
                }
            }
        check(editor.commit()) { "无法保存待确认提现，请稍后重试" }
    }

    @Synchronized
    fun hasPending(context: Context, type: String, amount: Int): Boolean {
        migrateLegacy(context)
        // An unreadable token counts as no pending request rather than an error.
        val key = withdrawalAccountKey(TokenStore.get(context)) ?: return false
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .contains("$key:withdraw:$type:$amount")
    }

    @Synchronized
    fun get(context: Context, type: String, amount: Int): String {
        migrateLegacy(context)
        val accountKey = checkNotNull(withdrawalAccountKey(TokenStore.get(context))) {
            "请先登录后查询提现"
        }
        val requests = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val key = "$accountKey:withdraw:$type:$amount"
        // Returning the stored id makes repeated calls for the same type and amount idempotent.
        requests.getString(key, null)?.let { return it }
        val requestId = UUID.randomUUID().toString()
        // Throws when the commit fails, so a caller never gets an id that was not persisted.
        check(requests.edit().putString(key, requestId).commit()) { "无法保存提现请求，请稍后重试" }
        return requestId
    }

    @Synchronized
    fun complete(
        context: Context,
        type: String,
        amount: Int,
        requestId: String
    ) {
        val requests = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val editor = requests.edit()
        // Matching on the suffix and id finds the entry under any account key, without reading the
        // current token.
        requests.all
            .filterKeys { it.endsWith(":withdraw:$type:$amount") }
            .filterValues { it == requestId }
            .keys
            .forEach(editor::remove)
        editor.commit()

        val session = context.getSharedPreferences("auth_session", Context.MODE_PRIVATE)
        val legacyKey = "withdraw:$type:$amount"
        if (session.getString(legacyKey, null) == requestId) {
            session.edit().remove(legacyKey).commit()
        }
    }
}
