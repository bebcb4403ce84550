/*
 * Supplies the login device digest built from the Android ID and package name, and keeps it in
 * memory once computed. digest returns null without ad consent and otherwise reuses the cached
 * value. refresh is synchronized, recomputes from the application context and stores null when
 * consent is missing or reading fails.
 */
package com.evbetor.ugnix.data.auth

import android.content.Context
import android.provider.Settings
import com.evbetor.ugnix.ads.AdConsent

/**
 * 登录设备摘要只依赖广告身份同意。
 * 摘要由包名与 Android ID 经 SHA-256 得出，原始 Android ID 不上传。
 */
object LoginDeviceIdentity {

    const val DISCLOSURE =
        "经您同意后，登录时使用真实 OAID 和 Android ID 的摘要绑定手机与账号，" +
            "防止同一手机切换多个账号领取奖励。Android ID 原值不上传，不用于替代广告 OAID。"

    @Volatile
    private var cached: String? = null

    fun digest(context: Context): String? {
        if (!AdConsent.accepted(context)) return null
        cached?.let { return it }
        return refresh(context)
    }

    @Synchronized
    fun refresh(context: Context): String? {
        val app = context.applicationContext
        cached = if (AdConsent.accepted(app)) {
            runCatching {
                val androidId = Settings.Secure.getString(
                    app.contentResolver,
                    Settings.Secure.ANDROID_ID,
                )
                loginDeviceDigest(androidId, app.packageName)
            }.getOrNull()
        } else null
        // Later digest calls reuse this value, including a stored null, which makes them call
        // refresh again.
        return cached
    }
}
