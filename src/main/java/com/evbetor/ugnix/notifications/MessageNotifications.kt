package com.evbetor.ugnix.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.data.auth.withdrawalAccountKey
import com.evbetor.ugnix.data.model.Message

/**
 * Posts one system notification per unread message and resolves a tapped one back to its message.
 * Each notification carries the hashed account it was posted for, so a tap after switching
 * accounts opens nothing. TokenStore locks on this object while it swaps sessions.
 */
object MessageNotifications {
    const val ACTION_OPEN = "com.evbetor.ugnix.OPEN_MESSAGE"
    const val EXTRA_MESSAGE_ID = "messageId"
    const val EXTRA_ACCOUNT = "account"
    private const val CHANNEL = "messages"
    private const val NOTIFICATION_ID = 7301
    private const val PREFS = "message_notifications"

    /** Hashed "sub" of the token, the same key withdrawals are filed under; null when signed out. */
    fun accountKey(token: String?): String? = withdrawalAccountKey(token)

    fun enabled(context: Context): Boolean =
        prefs(context).getBoolean("enabled", true) && NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Records the user's answer to the notification permission prompt. */
    fun setEnabled(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean("enabled", enabled).apply()
        if (!enabled) clearVisible(context)
    }

    /** True only the first time: the system prompt is asked for once per installation. */
    @Synchronized
    fun beginFirstPermissionRequest(context: Context): Boolean {
        val prefs = prefs(context)
        if (prefs.getBoolean("permission_requested", false)) return false
        return prefs.edit().putBoolean("permission_requested", true).commit()
    }

    fun show(context: Context, account: String, message: Message) {
        val manager = NotificationManagerCompat.from(context)
        manager.createNotificationChannel(NotificationChannel(CHANNEL, "消息通知", NotificationManager.IMPORTANCE_DEFAULT))
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            .setAction(ACTION_OPEN)
            .putExtra(EXTRA_MESSAGE_ID, message.messageId)
            .putExtra(EXTRA_ACCOUNT, account)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pending = PendingIntent.getActivity(
            context, message.messageId.hashCode(), open,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(message.title)
            .setContentText(message.content)
            .setContentIntent(pending)
            .setAutoCancel(true)
            .build()
        manager.notify(message.messageId, NOTIFICATION_ID, notification)
    }

    fun cancel(context: Context, messageId: String) {
        NotificationManagerCompat.from(context).cancel(messageId, NOTIFICATION_ID)
    }

    /** Removes every message notification still showing, e.g. when the account changes. */
    fun clearVisible(context: Context) {
        val manager = NotificationManagerCompat.from(context)
        manager.activeNotifications.filter { it.id == NOTIFICATION_ID }.forEach { manager.cancel(it.tag, it.id) }
    }

    /** The message a tapped notification opens, if it was posted for the account signed in now. */
    fun target(context: Context, intent: Intent): String? {
        if (intent.action != ACTION_OPEN) return null
        val account = accountKey(TokenStore.get(context)) ?: return null
        if (intent.getStringExtra(EXTRA_ACCOUNT) != account) return null
        return intent.getStringExtra(EXTRA_MESSAGE_ID)?.takeIf { it.isNotBlank() }
    }

    internal fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
