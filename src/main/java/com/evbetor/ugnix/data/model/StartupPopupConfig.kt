/*
 * Holds the settings for a startup popup and derives whether it can show, whether its jump button
 * works, and the button labels. Every derived value is recomputed on each read.
 */
package com.evbetor.ugnix.data.model

data class StartupPopupConfig(
    val enabled: Boolean = false,
    val title: String = "",
    val text: String? = null,
    val imageUrl: String? = null,
    val confirmText: String? = null,
    val jumpEnabled: Boolean = false,
    val jumpText: String? = null,
    val jumpTarget: String? = null,
    val qqGroupKey: String? = null,
    val qqGroupNumber: String? = null,
    val jumpUrl: String? = null,
    val appPackage: String? = null,
    val appScheme: String? = null,
    val fallbackUrl: String? = null,
) {
    /**
     * A title alone is not enough; the popup also needs non-blank text or a non-blank image URL.
     */
    val canShow: Boolean
        get() = enabled && (!text.isNullOrBlank() || !imageUrl.isNullOrBlank())

    /**
     * Null fields become empty strings, and the link is kept only when jumping is on and it
     * reports itself valid.
     */
    val promotion: PromotionLink?
        get() = PromotionLink(
            jumpTarget.orEmpty(),
            jumpUrl.orEmpty(),
            appPackage.orEmpty(),
            appScheme.orEmpty(),
            fallbackUrl.orEmpty(),
        ).takeIf { jumpEnabled && it.valid }

    /**
     * The four named targets count as jumpable without any link; every other target needs a
     * non-null promotion.
     */
    val canJump: Boolean
        get() = jumpEnabled && (
            jumpTarget in setOf("qq_group", "customer_service", "checkin", "quiz") ||
                promotion != null
        )

    val body: String
        get() = text.orEmpty()

    val imageAltText: String
        get() = title

    /**
     * Whitespace-only text such as "  " trims to empty and falls back to the default label, and
     * jumpLabel works the same way.
     */
    val confirmationLabel: String
        get() = confirmText?.trim().orEmpty().ifEmpty { "我知道了" }

    val jumpLabel: String
        get() = jumpText?.trim().orEmpty().ifEmpty { "去看看" }
}
