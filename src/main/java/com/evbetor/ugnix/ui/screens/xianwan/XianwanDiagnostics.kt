/*
 * Keeps a snapshot of the last Xianwan trial-game launch in private shared preferences and renders
 * it as a multi-line text report. recordLaunch replaces the whole snapshot with the launch config,
 * OAID availability flags and an opening time, all under the current account key. recordRefresh
 * only adds a refresh time while that same account is signed in. report shows the stored lines
 * only when the signed-in account matches and the format marker is 2; otherwise it shows device
 * details and a prompt.
 */
package com.evbetor.ugnix.ui.screens.xianwan

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.data.model.XianwanLaunch
import com.evbetor.ugnix.notifications.MessageNotifications
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object XianwanDiagnostics {
    private fun preferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            "xianwan_diagnostics",
            Context.MODE_PRIVATE
        )
    }

    fun recordLaunch(
        context: Context,
        config: XianwanLaunch,
        cnOaid: String,
        msaOaid: String = ""
    ) {
        // If accountKey yields null, the method returns before editing, so any earlier snapshot
        // stays untouched.
        val account = MessageNotifications.accountKey(TokenStore.get(context))
            ?: return
        // clear() runs first so keys from an earlier launch, such as refreshed_at, cannot leak
        // into the new snapshot; only whether each OAID is non-blank is stored, never the value
        // itself.
        preferences(context).edit()
            .clear()
            .putString("account", account)
            .putString("app_id", config.appId)
            .putString("app_sign", config.appSign)
            .putInt("format", 2)
            .putBoolean("cn_oaid_available", cnOaid.isNotBlank())
            .putBoolean("msa_oaid_available", msaOaid.isNotBlank())
            .putLong("opened_at", System.currentTimeMillis())
            .apply()
    }

    fun recordRefresh(context: Context) {
        val preferences = preferences(context)
        val account = MessageNotifications.accountKey(TokenStore.get(context))
            ?: return
        // A refresh under a different account than the one that launched is dropped, so its time
        // is never attached to another account's snapshot.
        if (account != preferences.getString("account", null)) return
        preferences.edit()
            .putLong("refreshed_at", System.currentTimeMillis())
            .apply()
    }

    fun report(context: Context): String {
        val preferences = preferences(context)
        val account = MessageNotifications.accountKey(TokenStore.get(context))
        // All three checks must hold; a snapshot lacking the format key reads as the default 0 and
        // counts as missing.
        val hasRecord = account != null &&
            account == preferences.getString("account", null) &&
            preferences.getInt("format", 0) == 2
        return buildString {
            appendLine("寻宝猫游戏试玩检测")
            appendLine("App：1.1.40（${context.packageName}）")
            appendLine("手机：${Build.MANUFACTURER} ${Build.MODEL}")
            appendLine("系统：Android ${Build.VERSION.RELEASE} / API ${Build.VERSION.SDK_INT}")
            appendLine("闲玩 SDK：1.6.1")
            if (!hasRecord) {
                append("请先使用当前账号进入一次游戏试玩，再查看检测信息。")
                // Without a matching record, the report stops after the device lines and skips
                // every stored field.
                return@buildString
            }

            appendLine("闲玩渠道：${preferences.getString("app_id", "")}")
            appendLine("试玩用户标识：${preferences.getString("app_sign", "")}")
            appendLine(
                "第三方设备标识 cnOAID：" +
                    if (preferences.getBoolean("cn_oaid_available", false)) {
                        "已获取并传入"
                    } else {
                        "未获取到，可能影响注册归因"
                    }
            )
            appendLine(
                "安全联盟标识 msaOAID：" +
                    if (preferences.getBoolean("msa_oaid_available", false)) {
                        "已传入"
                    } else {
                        "未单独获取，按文档留空"
                    }
            )
            appendLine("最近进入：${reportTime(preferences, "opened_at")}")
            appendLine("返回后状态刷新：${reportTime(preferences, "refreshed_at")}")
            append("注册是否归因成功仍以闲玩平台返回为准。")
        }
    }

    private fun reportTime(
        preferences: SharedPreferences,
        key: String
    ): String {
        val value = preferences.getLong(key, 0L)
        // A key that was never written reads as the 0 default and maps to the placeholder rather
        // than an epoch-zero date.
        if (value <= 0L) return "暂无"
        // The pattern appends the zone offset, so a stored time prints like 2024-01-02 03:04:05
        // +0800 on a device in that zone.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.CHINA)
            .format(Date(value))
    }
}
