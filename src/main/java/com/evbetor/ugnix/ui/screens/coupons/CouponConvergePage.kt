/*
 * Builds a coupon aggregation screen for one platform id, with a tab strip, a hero banner, one
 * featured ticket, a horizontal row of offers and a bottom navigation bar. The pure functions hold
 * the selection logic. couponConvergeTabs gives the tab labels. couponConvergeOffers narrows the
 * activity list to the platform. couponConvergePrimary picks the featured activity for the
 * selected tab by matching title keywords. CouponConvergePage calls them on each recomposition
 * with the caller-held selectedTab and reports tab, claim, back and platform clicks through
 * callbacks, so it keeps no selection state of its own.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.LocalActivity
import androidx.compose.material.icons.rounded.RestaurantMenu
import androidx.compose.material.icons.rounded.ShoppingBag
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.SubcomposeAsyncImage

import com.evbetor.ugnix.R
import com.evbetor.ugnix.data.model.CouponActivity

/**
 * Base path for hero banner images; convergeLook appends a file name to it for each tab.
 */
private const val BANNER_BASE = "https://img.jutuike.com/taokeout/banner/"

/**
 * Keyword groups that sort activities into tabs by title, and couponConvergePrimary uses them for
 * that; any single match anywhere in the title counts, because callers use containsMatchIn.
 */
internal val packageWords = Regex("券包|套餐|囤券")
internal val marketWords = Regex("超市|生鲜|果蔬|水果|买菜|商超|零售")
internal val hotelWords = Regex("酒店|住宿|民宿")
internal val redPacketWords = Regex("红包|津贴|补贴|消费日")
/**
 * Used only by couponConvergeOffers, to drop titles matching these words from the "jtk_taobao"
 * offer list.
 */
private val otherMerchantWords = Regex("飞猪|京东|拼多多|美团|同程|滴滴|花小猪|携程")

/**
 * 按平台返回聚合页的 Tab 标签，其他平台为空。
 */
fun couponConvergeTabs(platformId: String): List<String> {
    // The label count sets the valid tab index range for the other functions: 0..3 for
    // "jtk_meituan", 0..2 for "jtk_taobao", and none for any other id.
    return when (platformId) {
        "jtk_meituan" -> listOf("外卖", "券包", "超市", "酒店")
        "jtk_taobao" -> listOf("外卖", "果蔬", "红包")
        else -> emptyList()
    }
}

/**
 * Returns every activity of the platform, not a per-tab subset; tabIndex only gates whether
 * anything is returned. So all tabs of one platform show the same poster row.
 */
fun couponConvergeOffers(platformId: String, tabIndex: Int, activities: List<CouponActivity>): List<CouponActivity> {
    // Out-of-range tabs give an empty list, for example index 4 on the four-tab platform or any
    // index on a platform with no tabs.
    if (tabIndex < 0 || tabIndex >= couponConvergeTabs(platformId).size) return emptyList()
    // For "jtk_taobao", an activity is also excluded when its title contains any
    // otherMerchantWords match. Other platform ids keep every activity whose platformId matches.
    return activities.filter { activity ->
        activity.platformId == platformId &&
            (platformId != "jtk_taobao" || !otherMerchantWords.containsMatchIn(activity.title))
    }
}

/**
 * 按当前 Tab 的标题关键词挑出首个推荐活动。
 */
fun couponConvergePrimary(platformId: String, tabIndex: Int, activities: List<CouponActivity>): CouponActivity? {
    // Starts from the platform-filtered list, so an out-of-range tab or unknown platform yields
    // null through firstOrNull on an empty list.
    val offers = couponConvergeOffers(platformId, tabIndex, activities)
    return when (platformId) {
        "jtk_meituan" -> {
            // Tab 0 is the catch-all: it takes titles that fit none of the other three tab groups.
            // Tabs 1–3 each require their own keyword group; the else branch serves index 3, since
            // larger indexes were already emptied.
            val match: (CouponActivity) -> Boolean = when (tabIndex) {
                // Example: given titles in order [a hotelWords match, a plain title], tab 0 skips
                // the first and returns the plain one, while tab 3 returns the first.
                0 -> { activity ->
                    !packageWords.containsMatchIn(activity.title) &&
                        !marketWords.containsMatchIn(activity.title) &&
                        !hotelWords.containsMatchIn(activity.title)
                }
                1 -> { activity -> packageWords.containsMatchIn(activity.title) }
                2 -> { activity -> marketWords.containsMatchIn(activity.title) }
                else -> { activity -> hotelWords.containsMatchIn(activity.title) }
            }
            // Only the first match in list order is chosen, so the order of the incoming
            // activities decides which one is featured.
            offers.firstOrNull(match)
        }
        "jtk_taobao" -> {
            // Same scheme with three tabs: tab 0 excludes market and red-packet words, tab 1 needs
            // marketWords and the else branch, index 2, needs redPacketWords.
            val match: (CouponActivity) -> Boolean = when (tabIndex) {
                // A title matching both groups is never featured on tab 0, and on tabs 1 and 2 it
                // can be the pick for either one.
                0 -> { activity ->
                    !marketWords.containsMatchIn(activity.title) &&
                        !redPacketWords.containsMatchIn(activity.title)
                }
                1 -> { activity -> marketWords.containsMatchIn(activity.title) }
                else -> { activity -> redPacketWords.containsMatchIn(activity.title) }
            }
            // Returns null when no offer fits the tab, which the page shows as a placeholder card.
            offers.firstOrNull(match)
        }
        else -> null
    }
}

/**
 * Picks the theme colour, banner URL and title for the tab. Any platform other than "jtk_meituan"
 * gets the three-entry list. tabIndex must lie inside the chosen list, or the list index throws.
 */
private fun convergeLook(platformId: String, tabIndex: Int): ConvergeLook {
    // The four entries line up with couponConvergeTabs' four "jtk_meituan" labels by position.
    return if (platformId == "jtk_meituan") {
        listOf(
            ConvergeLook(Color(0xFFFFDB45), "${BANNER_BASE}mt_coupon_banner.png", "领红包点外卖", null),
            ConvergeLook(Color(0xFFFFDB45), "${BANNER_BASE}mt_coupon_banner.png", "领取超值券包", null),
            ConvergeLook(Color(0xFFFFDB45), "${BANNER_BASE}meituan_chaoshi_banner.jpg", "领券更优惠", null),
            ConvergeLook(Color(0xFFFFDB45), "${BANNER_BASE}mt_jd_banner.png", "领红包住酒店", null)
        )[tabIndex]
    } else {
        // These three entries line up with the three "jtk_taobao" tabs by position.
        listOf(
            ConvergeLook(Color(0xFF0787F5), "${BANNER_BASE}ele_hongbao_detail_banner.png", "领红包点外卖", null),
            ConvergeLook(Color(0xFF0787F5), "${BANNER_BASE}ele_gs_banner.png", "先领券再囤货", null),
            ConvergeLook(Color(0xFF0787F5), "${BANNER_BASE}elmkb_banner.png?v=1", "领无门槛可叠加红包", null)
        )[tabIndex]
    }
}

/**
 * Stateless: selectedTab and busyId come from the caller, and every interaction is forwarded
 * through a callback. A new tab therefore shows up only after the caller passes the new index back
 * in.
 */
@Composable
fun CouponConvergePage(
    platformId: String,
    activities: List<CouponActivity>,
    loading: Boolean,
    busyId: String?,
    selectedTab: Int,
    onSelectTab: (Int) -> Unit,
    onBack: () -> Unit,
    onPlatform: (String) -> Unit,
    onClaim: (String) -> Unit
) {
    // Drives all platform-specific colours, icons and fallback images below.
    val meituan = platformId == "jtk_meituan"
    val tabs = couponConvergeTabs(platformId)
    // Evaluated before any empty-state handling, so selectedTab must be valid for the platform
    // even when tabs is empty.
    val look = convergeLook(platformId, selectedTab)
    // offers and primary are recomputed on every recomposition from the full activity list.
    val offers = couponConvergeOffers(platformId, selectedTab, activities)
    val primary = couponConvergePrimary(platformId, selectedTab, activities)
    // Two scroll states, one for the vertical page and one for the poster row, so each can be
    // reset on its own.
    val listState = rememberLazyListState()
    val posterState = rememberLazyListState()
    // Keyed on platform and tab, so switching either jumps both lists back to their first item.
    // Without this, the old scroll offset would carry over to unrelated content.
    LaunchedEffect(platformId, selectedTab) {
        listState.scrollToItem(0)
        posterState.scrollToItem(0)
    }
    // The page background uses the theme colour, so it shows around items that don't fill the
    // width.
    Column(modifier = Modifier.fillMaxSize().background(look.color).testTag("coupon-converge-page")) {
        // weight(1f) lets the list take the space left after the footer, so the footer stays
        // pinned below the scrolling content.
        LazyColumn(
            state = listState,
            modifier = Modifier.weight(1f).testTag("coupon-converge-list"),
            contentPadding = PaddingValues(bottom = 16.dp)
        ) {
            // Stable keys for the four fixed sections keep their state tied to each section across
            // recompositions.
            item(key = "hero") {
                // The banner image and the ConvergeHeroFallback shown while loading or on error
                // are both drawn over the theme colour, so the area is never blank.
                Box(modifier = Modifier.fillMaxWidth().height(273.dp).background(look.color)) {
                    SubcomposeAsyncImage(
                        model = look.imageUrl,
                        contentDescription = look.title,
                        modifier = Modifier.fillMaxSize(),
                        loading = { ConvergeHeroFallback(meituan, look.color) },
                        error = { ConvergeHeroFallback(meituan, look.color) },
                        contentScale = ContentScale.Crop
                    )
                    // Fades from solid theme colour at the start edge to transparent, so the left
                    // side blends into the page colour over the photo.
                    Box(
                        modifier = Modifier.fillMaxSize().background(
                            Brush.horizontalGradient(listOf(look.color, look.color.copy(alpha = 0.82f), Color.Transparent))
                        )
                    )
                    // The top padding of 34dp pushes the controls below the status bar area.
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(start = 4.dp, top = 34.dp, end = 4.dp, bottom = 8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        IconButton(onClick = onBack, modifier = Modifier.testTag("coupon-converge-back")) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                                contentDescription = "返回",
                                tint = if (meituan) Color(0xFF333333) else Color.White
                            )
                        }
                        // The tabs can scroll sideways when labels overflow; otherwise they are
                        // centred in the space between the back button and the spacer.
                        Row(
                            modifier = Modifier.weight(1f).horizontalScroll(rememberScrollState()),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            // Tapping a tab only reports its index; highlighting follows
                            // selectedTab from the caller.
                            tabs.forEachIndexed { index, label ->
                                val active = index == selectedTab
                                Box(
                                    modifier = Modifier
                                        .widthIn(min = 66.dp)
                                        .height(34.dp)
                                        .clickable { onSelectTab(index) }
                                        .testTag("coupon-converge-tab-$index")
                                        .padding(horizontal = 8.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = label,
                                        color = if (active) {
                                            // The active colour depends on the platform, and
                                            // inactive labels are translucent white.
                                            if (meituan) Color(0xFFFF4E81) else Color(0xFF00A6F5)
                                        } else {
                                            if (meituan) Color(0xDDFFFFFF) else Color(0xCCFFFFFF)
                                        },
                                        fontSize = 14.sp,
                                        fontWeight = if (active) FontWeight.Bold else FontWeight.Normal,
                                        maxLines = 1
                                    )
                                }
                            }
                        }
                        // Matches the back button's width so the centred tabs sit in the true
                        // middle of the row.
                        Spacer(Modifier.size(48.dp))
                    }
                }
            }
            // The negative offset of 31dp pulls the ticket up over the bottom of the hero banner.
            item(key = "ticket") {
                // The ticket stays in layout at its original position, so the offset leaves a 31dp
                // gap below it.
                Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp).offset(y = (-31).dp)) {
                    // A ticket is marked busy only when busyId equals its id, so a null busyId
                    // marks nothing busy.
                    if (primary != null) {
                        ConvergeTicket(
                            activity = primary,
                            busy = busyId == primary.id,
                            themeColor = look.color,
                            onClaim = { onClaim(primary.id) }
                        )
                    } else {
                        // Placeholder of the same card shape, shown when the tab has no featured
                        // activity.
                        Box(
                            modifier = Modifier.fillMaxWidth().height(126.dp).clip(RoundedCornerShape(16.dp)).background(Color.White),
                            contentAlignment = Alignment.Center
                        ) {
                            // A spinner while loading, otherwise a waiting message; both take the
                            // same 126dp box.
                            if (loading) {
                                CircularProgressIndicator(color = look.color, strokeWidth = 3.dp)
                            } else {
                                Text("正在等待当前 Tab 的推荐活动", color = Color(0xFF8A8A8A), fontSize = 13.sp, textAlign = TextAlign.Center)
                            }
                        }
                    }
                }
            }
            // The heading is always shown, and the content below it follows the order loading,
            // then empty, then the list.
            item(key = "posters") {
                Spacer(Modifier.height(4.dp))
                ConvergeHeading("快领一下")
                Spacer(Modifier.height(10.dp))
                // loading is checked first, so existing offers are hidden behind the spinner
                // during a reload.
                when {
                    loading -> Box(Modifier.fillMaxWidth().height(164.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = Color(0xFFFF9900), strokeWidth = 3.dp)
                    }
                    offers.isEmpty() -> Box(Modifier.fillMaxWidth().height(164.dp), contentAlignment = Alignment.Center) {
                        Text("当前 Tab 暂无后端推荐活动", color = Color(0xFF8A8A8A), fontSize = 13.sp)
                    }
                    else -> LazyRow(
                        modifier = Modifier.fillMaxWidth().testTag("coupon-converge-posters"),
                        state = posterState,
                        contentPadding = PaddingValues(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Items are keyed by activity id, so ids must be unique within offers;
                        // LazyRow rejects duplicate keys.
                        itemsIndexed(offers, key = { _, item -> item.id }) { index, activity ->
                            CouponConvergePosterCard(
                                offer = activity,
                                busy = busyId == activity.id,
                                onClaim = { onClaim(activity.id) },
                                meituan = meituan
                            )
                        }
                        // The end-of-list marker appears only with two or more offers; a single
                        // offer shows no marker.
                        if (offers.size > 1) {
                            item(key = "end") {
                                Box(Modifier.width(100.dp).height(126.dp).border(1.dp, Color(0xFFE4E0DD), RoundedCornerShape(5.dp)), contentAlignment = Alignment.Center) {
                                    Text("已经到底了～", color = Color(0xFF888888), fontSize = 12.sp, fontWeight = FontWeight.Medium)
                                }
                            }
                        }
                    }
                }
            }
            // Static notice and divider, the same for every platform and tab.
            item(key = "terms") {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(top = 18.dp, start = 16.dp, end = 16.dp, bottom = 18.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color(0xFFF3F3F3)).padding(horizontal = 12.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Icon(Icons.Rounded.CheckCircle, contentDescription = null, modifier = Modifier.size(18.dp), tint = Color(0xFFFF9900))
                        Text("券后返佣，想领就领啦！遇到专属香猪，还可按开启设置自动领券～", color = Color(0xFF666666), fontSize = 11.sp, lineHeight = 15.sp)
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.weight(1f).height(1.dp).background(Color(0xFFE9E9E9)))
                        Text("更多 Tab", color = Color(0xFFFF4E81), fontSize = 12.sp, modifier = Modifier.padding(horizontal = 8.dp))
                        Box(Modifier.weight(1f).height(1.dp).background(Color(0xFFE9E9E9)))
                    }
                }
            }
        }
        // Footer sits outside the LazyColumn and does not scroll.
        ConvergeFooter(platformId, onBack, onPlatform)
    }
}

/**
 * Stands in for the hero banner while it loads or after it fails. The local drawable, colour
 * gradient and headline copy the hero's layering.
 */
@Composable
private fun ConvergeHeroFallback(meituan: Boolean, color: Color) {
    Box(Modifier.fillMaxSize().background(color)) {
        Image(
            painter = painterResource(if (meituan) R.drawable.coupon_today_meituan else R.drawable.coupon_today_taobao),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Same gradient as the live hero, so switching from fallback to loaded image keeps the
        // left edge unchanged.
        Box(Modifier.fillMaxSize().background(
            Brush.horizontalGradient(listOf(color, color.copy(alpha = 0.82f), Color.Transparent))
        ))
        // The two-line headline and its colour depend only on the platform flag.
        Text(
            text = if (meituan) "惊喜好券\n天天领" else "淘宝闪购\n天天领",
            modifier = Modifier.align(Alignment.CenterStart).padding(start = 20.dp),
            color = if (meituan) Color(0xFFCB3129) else Color.White,
            fontSize = 27.sp,
            fontWeight = FontWeight.Black,
            lineHeight = 31.sp
        )
    }
}

/**
 * 活动图片；没有图片地址或加载失败时显示平台的本地图。
 */
@Composable
internal fun ConvergeArtwork(activity: CouponActivity, meituan: Boolean, modifier: Modifier) {
    // A single fallback drawable serves both the blank-URL case and the load-error case.
    val fallback = if (meituan) R.drawable.coupon_today_meituan else R.drawable.coupon_today_taobao
    // isBlank also treats whitespace-only URLs as missing, so no request is made for them.
    if (activity.imageUrl.isBlank()) {
        Image(
            painter = painterResource(fallback),
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.Crop
        )
    } else {
        // Shows a light grey box while loading and the platform drawable on error. The caller's
        // modifier sizes the whole image.
        SubcomposeAsyncImage(
            model = activity.imageUrl,
            contentDescription = activity.title,
            modifier = modifier,
            loading = { Box(Modifier.fillMaxSize().background(Color(0xFFF3F3F3))) },
            error = {
                Image(
                    painter = painterResource(fallback),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            },
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Section title row used above the poster row, with a fixed icon and colour.
 */
@Composable
internal fun ConvergeHeading(title: String) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(7.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Rounded.LocalActivity, contentDescription = null, modifier = Modifier.size(18.dp), tint = Color(0xFFFF7A32))
        Text(title, color = Color(0xFF252C29), fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Three equal-width entries: the first calls onBack and is never highlighted, while the other two
 * call onPlatform with a fixed id and highlight when that id is current.
 */
@Composable
private fun ConvergeFooter(platformId: String, onBack: () -> Unit, onPlatform: (String) -> Unit) {
    Surface(color = Color.White, shadowElevation = 4.dp) {
        Row(modifier = Modifier.fillMaxWidth().height(62.dp), verticalAlignment = Alignment.Top) {
            // Each Triple holds the label, icon and click action, taken in that order by
            // item.first, item.second and item.third.
            listOf(
                Triple("领券中心", Icons.Rounded.Home, onBack),
                Triple("美团领券", Icons.Rounded.RestaurantMenu, { onPlatform("jtk_meituan") }),
                Triple("淘宝闪购", Icons.Rounded.ShoppingBag, { onPlatform("jtk_taobao") })
            ).forEachIndexed { index, item ->
                val active = (index == 1 && platformId == "jtk_meituan") || (index == 2 && platformId == "jtk_taobao")
                // The active state changes both the icon and label colour, and the label also
                // turns bold.
                val color = if (active) Color(0xFFE94731) else Color(0xFF929B98)
                // fillMaxHeight makes the whole column tappable, not just the icon and text.
                Column(
                    modifier = Modifier.weight(1f).fillMaxHeight().clickable(onClick = item.third).testTag("coupon-converge-nav-$index"),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(item.second, contentDescription = null, modifier = Modifier.size(21.dp), tint = color)
                    Spacer(Modifier.height(3.dp))
                    Text(item.first, color = color, fontSize = 10.sp, fontWeight = if (active) FontWeight.Bold else FontWeight.Normal)
                }
            }
        }
    }
}

/**
 * Per-tab visual settings returned by convergeLook. color themes the page, hero and placeholder
 * spinner. imageUrl is the banner source, title is its content description, and subtitle is
 * nullable.
 */
private data class ConvergeLook(
    val color: Color,
    val imageUrl: String,
    val title: String,
    val subtitle: String?
)
