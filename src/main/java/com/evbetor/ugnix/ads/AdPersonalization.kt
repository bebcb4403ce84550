/*
 * Keeps a personalized-ads switch in private preferences, and reports it on only once ad consent
 * is accepted.
 */
package com.evbetor.ugnix.ads

import android.content.Context

object AdPersonalization {
    const val DISCLOSURE = "同意隐私政策后，个性化广告推荐默认开启。广告平台可使用已获授权的广告标识、设备及广告交互信息匹配广告。"

    /**
     * An unset switch counts as true, so consent alone enables personalization.
     */
    fun enabled(context: Context): Boolean =
        AdConsent.accepted(context) &&
            context.getSharedPreferences("ad_privacy", Context.MODE_PRIVATE)
                .getBoolean("personalized_ads", true)

    fun setEnabled(
        context: Context,
        enabled: Boolean,
    ) {
        context.getSharedPreferences("ad_privacy", Context.MODE_PRIVATE)
            .edit().putBoolean("personalized_ads", enabled).apply()
    }
}
