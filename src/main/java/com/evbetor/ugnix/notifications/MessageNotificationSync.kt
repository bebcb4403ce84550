package com.evbetor.ugnix.notifications

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.TokenStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Polls the notification feed while the app is in front and posts each unread message once per
 * account. The ids already posted are kept per account and trimmed to those the feed still lists.
 */
@Singleton
class MessageNotificationSync @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: ApiService,
) {
    /** Syncs now and then every minute until the caller's scope is cancelled. */
    suspend fun runSyncLoop() {
        while (true) {
            syncOnce()
            delay(60_000L)
        }
    }

    /** Runs the loop only while the process is started, pausing it in the background. */
    suspend fun runWhileStarted() = withContext(Dispatchers.Main.immediate) {
        ProcessLifecycleOwner.get().lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) { runSyncLoop() }
    }

    suspend fun syncOnce() {
        val token = TokenStore.get(context) ?: return
        val account = MessageNotifications.accountKey(token) ?: return
        if (!MessageNotifications.enabled(context)) return
        val messages = try {
            api.getNotificationMessages("Bearer $token").messages
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            return
        }
        // A reply for a session that ended meanwhile is dropped.
        if (TokenStore.get(context) != token) return
        val prefs = MessageNotifications.prefs(context)
        val shown = prefs.getStringSet("shown:$account", emptySet())!!
        val fresh = messages.filter { !it.isRead && it.messageId !in shown }
        synchronized(MessageNotifications) {
            if (TokenStore.get(context) != token) return
            fresh.forEach { MessageNotifications.show(context, account, it) }
        }
        val listed = messages.map { it.messageId }.toSet()
        prefs.edit().putStringSet("shown:$account", shown.filter { it in listed }.toSet() + fresh.map { it.messageId }).apply()
    }
}
