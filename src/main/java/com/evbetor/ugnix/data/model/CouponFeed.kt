/*
 * Filters a coupon feed down to what can be shown at a given time. availableActivities keeps
 * active activities whose platform and category exist and are enabled. availableBanners and
 * availableFeatureCards each call it again and build an id set from the result, so a banner or
 * card that links to a hidden activity is dropped too. The bottomNav string picks the bottom tab
 * through the shows* flags.
 */
package com.evbetor.ugnix.data.model

const val COUPON_BOTTOM_INVITE = "invite"
const val COUPON_BOTTOM_COUPONS = "coupons"
const val COUPON_BOTTOM_XIANWAN = "xianwan"
const val COUPON_BOTTOM_DUOMI = "duomi"
data class CouponFeed(
    val version: Long = 0,
    val bottomNav: String = COUPON_BOTTOM_INVITE,
    val serverTime: String = "",
    val platforms: List<CouponGroup> = emptyList(),
    val categories: List<CouponGroup> = emptyList(),
    val activities: List<CouponActivity> = emptyList(),
    val banners: List<CouponBanner> = emptyList(),
    val featuredCards: List<CouponFeatureCard> = emptyList(),
) {
    /**
     * Any other bottomNav value, including the default "invite", leaves all three flags false.
     */
    val showsCoupons: Boolean get() = bottomNav == COUPON_BOTTOM_COUPONS
    val showsXianwan: Boolean get() = bottomNav == COUPON_BOTTOM_XIANWAN
    val showsDuomi: Boolean get() = bottomNav == COUPON_BOTTOM_DUOMI
    // An activity only survives if it is active and both its platform
    // and category exist and are enabled.
    fun availableActivities(now: Long): List<CouponActivity> = activities.filter { item ->
        item.active(now) &&
            platforms.any { it.enabled && it.id == item.platformId } &&
            categories.any { it.enabled && it.id == item.categoryId }
    }
    /**
     * Banners are checked with active(now), not an enabled flag. A "direct" banner skips the link
     * check, and an unknown action hides the banner. Banners keep their feed order.
     */
    fun availableBanners(now: Long): List<CouponBanner> {
        val activityIds = availableActivities(now).map { it.id }.toSet()
        return banners.filter { banner ->
            banner.active(now) && when (banner.action) {
                "direct" -> true
                "detail" -> banner.activityId in activityIds
                "trial" -> banner.target in setOf(COUPON_BOTTOM_XIANWAN, COUPON_BOTTOM_DUOMI)
                else -> false
            }
        }
    }
    // Like availableBanners(): a card whose action can't be satisfied
    // (dangling detail/platform id, unknown trial target) is hidden.
    fun availableFeatureCards(now: Long): List<CouponFeatureCard> {
        val activityIds = availableActivities(now).map { it.id }.toSet()
        // A "platform" card only needs an enabled platform, so it can appear even when that
        // platform has no available activities.
        val platformIds = platforms.filter { it.enabled }.map { it.id }.toSet()
        // Cards are sorted by sortOrder, with id breaking ties: two cards with sortOrder 0 and ids
        // "a" and "b" come out as "a", then "b".
        return featuredCards.filter { card ->
            card.enabled && when (card.action) {
                "detail" -> card.activityId in activityIds
                "platform" -> card.platformId in platformIds
                "trial" -> card.target in setOf(COUPON_BOTTOM_XIANWAN, COUPON_BOTTOM_DUOMI)
                else -> false
            }
        }.sortedWith(compareBy(CouponFeatureCard::sortOrder, CouponFeatureCard::id))
    }
}
