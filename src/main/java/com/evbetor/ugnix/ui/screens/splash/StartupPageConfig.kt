/*
 * Derives splash behaviour from nullable start-up settings: countdown length, whether to try the
 * splash, and an optional promotion link.
 */
package com.evbetor.ugnix.ui.screens.splash

import com.evbetor.ugnix.data.model.PromotionLink

data class StartupPageConfig(
    val coverImage: String? = null,
    val countdownSeconds: Int? = null,
    val splashEnabled: Boolean? = null,
    val jumpEnabled: Boolean = false,
    val jumpText: String? = null,
    val jumpTarget: String? = null,
    val jumpUrl: String? = null,
    val appPackage: String? = null,
    val appScheme: String? = null,
    val fallbackUrl: String? = null
) {
    /**
     * A missing countdown means 2 seconds; 90 clamps to 60, and -5 to 0.
     */
    val durationSeconds: Int
        get() = (countdownSeconds ?: 2).coerceIn(0, 60)

    /**
     * Null counts as enabled; only an explicit false disables it.
     */
    val shouldTrySplash: Boolean
        get() = splashEnabled != false

    val promotion: PromotionLink?
        get() {
            val link = PromotionLink(
                jumpTarget.orEmpty(),
                jumpUrl.orEmpty(),
                appPackage.orEmpty(),
                appScheme.orEmpty(),
                fallbackUrl.orEmpty()
            )
            // Offered only with jumping on, a nonzero duration, a cover image and a valid link.
            return link.takeIf { jumpEnabled && durationSeconds > 0 && !coverImage.isNullOrBlank() && it.valid }
        }

    val jumpLabel: String
        get() = jumpText?.trim()?.takeIf { it.isNotBlank() } ?: "了解详情"
}
