/*
 * Shows a swipeable, self-advancing banner carousel that invites the user to join an official
 * group or open a web page. Server banners are filtered into slides, with two bundled slides used
 * when none qualify. A lifecycle-aware effect advances the shared pager state every three seconds.
 * Tapping a slide calls either the web or the group callback, depending on its target.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import coil.compose.AsyncImage
import com.evbetor.ugnix.R
import com.evbetor.ugnix.data.model.OfficialGroupBanner
import kotlinx.coroutines.delay

/**
 * Fallback slides with local drawables and the text overlay, shown only when no server banner
 * passes the filter.
 */
private val defaultSlides = listOf(
    GroupSlide(
        image = R.drawable.official_group_play,
        title = "一起玩，领福利",
        subtitle = "群里聊试玩，活动不错过"
    ),
    GroupSlide(
        image = R.drawable.official_group_daily,
        title = "每日试玩新发现",
        subtitle = "加入官方群，一起交流心得"
    )
)

/**
 * A null or empty banners list behaves the same way: the carousel falls back to the default
 * slides.
 */
@Composable
fun OfficialQQGroupCard(
    banners: List<OfficialGroupBanner>?,
    onOpenGroup: () -> Unit,
    onOpenWeb: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Only https images are accepted; browser banners also need an https link.
    val remoteSlides = banners.orEmpty().mapNotNull { banner ->
        val imageUrl = banner.imageUrl.trim()
        // Both URLs are trimmed before checking, so leading spaces do not cause a valid banner to
        // be rejected.
        val targetUrl = banner.url.trim()
        when {
            !imageUrl.startsWith("https://", ignoreCase = true) -> null
            banner.target == "browser" && !targetUrl.startsWith("https://", ignoreCase = true) -> null
            // Targets must match exactly and case-sensitively; a "qq_group" banner keeps its link
            // unchecked because its tap never uses it.
            banner.target !in listOf("qq_group", "browser") -> null
            else -> GroupSlide(
                imageUrl = imageUrl,
                target = banner.target,
                url = targetUrl
            )
        }
    }
    // If every banner is dropped, the default slides are used; an empty list would otherwise give
    // a pager with zero pages.
    val pages = remoteSlides.ifEmpty { defaultSlides }
    val state = rememberPagerState(pageCount = { pages.size })
    // Becomes true while the user is dragging; it is a key below, so a drag pauses auto-scrolling.
    val dragged by state.interactionSource.collectIsDraggedAsState()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Only default slides scale with font size, because they draw text. At fontScale 1.3 the
    // minimum is 163.8dp; at 0.85 it is clamped to 126dp.
    val minHeight = if (remoteSlides.isEmpty()) 126.dp * LocalDensity.current.fontScale.coerceAtLeast(1f) else 126.dp
    // At 360dp width, a 3.1 ratio alone gives about 116dp, which is under the 126dp floor.
    val aspectRatio = if (remoteSlides.isEmpty()) 3.1f else 2.6f

    // Changing any key cancels this coroutine and starts it again, so the three-second wait
    // restarts after each drag.
    LaunchedEffect(lifecycle, dragged, pages.size) {
        if (!dragged && pages.size > 1) {
            // The loop runs only while the screen is RESUMED. It is cancelled below that state and
            // restarts on resume.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                while (true) {
                    delay(3_000)
                    // The modulo wraps from the last page to the first. With 2 pages and
                    // currentPage 1, it goes to (1+1)%2 = 0.
                    state.animateScrollToPage((state.currentPage + 1) % pages.size)
                }
            }
        }
    }

    HorizontalPager(
        state = state,
        modifier = modifier
            .fillMaxWidth()
            .testTag("official-qq-group-card"),
    ) { page ->
        val item = pages[page]
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = minHeight)
                .aspectRatio(aspectRatio)
                .clip(RoundedCornerShape(22.dp))
                .clickable(
                    onClickLabel = if (item.target == "browser") "打开网页" else "加入官方群"
                ) {
                    // Any other target, or a browser slide without a URL, falls back to opening
                    // the group.
                    if (item.target == "browser" && item.url != null) onOpenWeb(item.url) else onOpenGroup()
                }
                .testTag("official-group-slide-$page"),
            contentAlignment = Alignment.TopStart
        ) {
            // Slides with a drawable resource, such as the defaults, are painted locally.
            // Otherwise the remote imageUrl is loaded.
            if (item.image != null) {
                Image(
                    painter = painterResource(item.image),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                // This tint fills the slide until Coil draws the image, and it stays visible if
                // loading fails.
                Box(Modifier.fillMaxSize().background(Color(0xFFE8F3EF)))
                AsyncImage(
                    model = item.imageUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            // The overlay covers the left 53% of the width, so the artwork stays visible on the
            // right.
            if (item.title.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .fillMaxWidth(0.53f)
                        .padding(start = 14.dp, end = 6.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text("寻宝猫官方群", color = Color(0xFF23625B), fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(5.dp))
                    Text(
                        item.title,
                        color = Color(0xFF183D38),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 23.sp
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        item.subtitle,
                        color = Color(0xFF47665B),
                        fontSize = 11.sp,
                        lineHeight = 15.sp
                    )
                    Spacer(Modifier.height(8.dp))
                    // This row is only a visual cue. The tap is handled by the clickable on the
                    // enclosing Box.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            "加入官方群",
                            color = Color(0xFFBF3D35),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Icon(
                            Icons.Default.ArrowForward,
                            contentDescription = null,
                            modifier = Modifier.padding(start = 4.dp).size(14.dp),
                            tint = Color(0xFFBF3D35)
                        )
                    }
                }
            }
        }
    }
}
