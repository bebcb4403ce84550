/*
 * Persists the signed-in session token and a remembered identity, and announces session changes.
 * save, clear, invalidate and forgetInvalidIdentity all lock the MessageNotifications object.
 * Because these locks are reentrant, invalidate can call clear. Each save or clear resets visible
 * notifications and the ad SDK user where needed, runs WithdrawalRequestStore.migrateLegacy,
 * rewrites the prefs synchronously, calls cleanCardAccountChanged and emits on changes.
 */
package com.evbetor.ugnix.data.auth

import android.content.Context

import com.evbetor.ugnix.ads.bytedance.CsjSdk
import com.evbetor.ugnix.notifications.MessageNotifications

import kotlinx.coroutines.flow.MutableSharedFlow

object TokenStore {
    private const val PREFS = "auth_session"
    private const val TOKEN = "access_token"
    private const val IDENTITY = "last_account_identity"
    /**
     * tryEmit never suspends. With one extra slot, a single signal can wait behind a slow
     * collector; while that slot is full, further signals are not delivered. With no collectors,
     * the signal is dropped.
     */
    val expired = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val changes = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    @Volatile
    var cleanCardAccountChanged: (() -> Unit)? = null

    fun get(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(TOKEN, null)

    /**
     * Returns the current token when signed in, otherwise the identity remembered from the last
     * session.
     */
    fun entryIdentity(context: Context): String? =
        get(context) ?: context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(IDENTITY, null)

    /**
     * The returned Boolean is the result of changes.tryEmit.
     */
    fun save(context: Context, token: String): Boolean = synchronized(MessageNotifications) {
        require(token.isNotBlank()) { "登录响应缺少会话" }
        val previous = get(context)
        // Visible notifications and the ad SDK user are reset only when the account key changes,
        // so re-saving a token for the same account keeps them.
        if (MessageNotifications.accountKey(previous) !=
            MessageNotifications.accountKey(token)
        ) {
            MessageNotifications.clearVisible(context)
            CsjSdk.clearUser()
        }
        WithdrawalRequestStore.migrateLegacy(context)
        // clear() wipes every key first, so nothing from an earlier session survives alongside the
        // new token.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .putString(TOKEN, token)
            .putString(IDENTITY, token)
            .commit()
        cleanCardAccountChanged?.invoke()
        changes.tryEmit(Unit)
    }

    fun clear(context: Context): Boolean = synchronized(MessageNotifications) {
        CsjSdk.clearUser()
        MessageNotifications.clearVisible(context)
        WithdrawalRequestStore.migrateLegacy(context)
        // The last identity survives sign-out so the entry screen can still use it.
        val identity = entryIdentity(context)
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().clear().putString(IDENTITY, identity).commit()
        cleanCardAccountChanged?.invoke()
        changes.tryEmit(Unit)
    }

    fun invalidate(context: Context, token: String?) = synchronized(MessageNotifications) {
        // Only the token currently stored can be invalidated, so a late rejection of an older
        // token does not sign out a newer session.
        if (!token.isNullOrBlank() && get(context) == token) {
            clear(context)
            expired.tryEmit(Unit)
        }
    }

    fun forgetInvalidIdentity(context: Context, token: String?) = synchronized(MessageNotifications) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (!token.isNullOrBlank() && prefs.getString(IDENTITY, null) == token) {
            prefs.edit().remove(IDENTITY).commit()
        }
    }
}
