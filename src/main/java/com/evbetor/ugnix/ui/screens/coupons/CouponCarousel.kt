/*
 * Shows coupon banners in a horizontal pager, with each page's picture under its title, subtitle
 * and button text. A LaunchedEffect advances one page every 3 s, wrapping to the first. It
 * restarts whenever the resumed flag, the drag state or the banner count changes. Page dots
 * overlay the bottom and scroll to a page when tapped, through the same CouponPagerScrollAction
 * the timer uses. Banner taps go through CouponBannerClickAction to onBanner and are disabled
 * while busy.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import com.evbetor.ugnix.data.model.CouponBanner
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The hub's banner pager. Pictures come through the banner loader, cached per feed version; it
 * turns every 3 s only while the tab is resumed and not dragged, and no banner opens while an
 * action is busy.
 */
@Composable
internal fun CouponCarousel(
    banners: List<CouponBanner>,
    version: Long,
    isResumed: Boolean,
    busy: Boolean,
    onBanner: (String) -> Unit,
) {
    // The context is captured once for the banner image request and loader below.
    val context = LocalContext.current
    // The page count is a lambda, so the pager picks up a changed banner list without a new pager
    // state.
    val pager = rememberPagerState(pageCount = { banners.size })
    val scope = rememberCoroutineScope()
    // While the user drags, this turns true and re-keys the effect below, cancelling the timer;
    // releasing starts a fresh 3 s wait.
    val dragged by pager.interactionSource.collectIsDraggedAsState()
    // Any key change cancels the running loop and starts over, so the countdown resets after a
    // drag, a resume or a new list.
    LaunchedEffect(isResumed, dragged, banners.size) {
        // With zero or one banner no loop starts, which also keeps the modulo below from dividing
        // by zero.
        if (isResumed && !dragged && banners.size > 1) {
            while (true) {
                delay(3_000)
                // The next index wraps around: with 4 banners, page 3 gives (3 + 1) % 4 = 0, back
                // to the first. The action runs in this effect's coroutine scope.
                CouponPagerScrollAction(pager, (pager.currentPage + 1) % banners.size)(this)
            }
        }
    }
    Box(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        // The 2.6 aspect ratio fixes the height from the width, and the 12dp clip rounds every
        // page.
        HorizontalPager(
            state = pager,
            modifier = Modifier.fillMaxWidth().aspectRatio(2.6f).clip(RoundedCornerShape(12.dp)).testTag("coupon-carousel"),
        ) { page ->
            val banner = banners[page]
            // Each page gets semantics from CouponBannerSemantics and a click that is off while
            // busy.
            Box(
                Modifier
                    .fillMaxSize()
                    .semantics(properties = CouponBannerSemantics(banner))
                    .clickable(enabled = !busy, onClick = CouponBannerClickAction(onBanner, banner))
            ) {
                // The request takes version, so cached pictures are tied to the feed version;
                // loading shows nothing and a failure shows a status line.
                SubcomposeAsyncImage(
                    model = CouponBannerImages.request(context, banner.imageUrl, version),
                    contentDescription = null,
                    imageLoader = CouponBannerImages.loader(context),
                    modifier = Modifier.fillMaxSize(),
                    loading = CouponBannerImageLoadingEmpty,
                    error = CouponBannerImageErrorStatus,
                    contentScale = ContentScale.Crop,
                )
                // The text column is drawn after the image, so it sits on top, anchored to the
                // start and centred vertically.
                Column(
                    Modifier.align(Alignment.CenterStart).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Text(banner.title, color = Color(0xFF193F37), fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    // A blank subtitle is skipped rather than leaving an empty line.
                    if (banner.subtitle.isNotBlank()) Text(banner.subtitle, color = Color(0xFF47665B), fontSize = 12.sp)
                    // The button label is decorative here; taps anywhere on the page go to the
                    // page's click.
                    Surface(shape = RoundedCornerShape(14.dp), color = Color(0xFFE94731)) {
                        Text(
                            banner.buttonText,
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                            color = Color.White,
                            fontSize = 12.sp,
                        )
                    }
                }
            }
        }
        // Page dots; a tap scrolls to that banner.
        if (banners.size > 1) {
            // The dots overlay the pager's bottom edge inside the same Box.
            Row(
                Modifier.align(Alignment.BottomCenter).padding(bottom = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
            ) {
                // The current page's dot is white and the rest half-transparent. A tap launches
                // the scroll in the remembered scope, since the click callback is not a coroutine,
                // and dots stay tappable while busy.
                banners.indices.forEach { index ->
                    Box(
                        Modifier
                            .size(6.dp)
                            .clip(CircleShape)
                            .background(if (index == pager.currentPage) Color.White else Color(0x80FFFFFF))
                            .clickable { scope.launch(block = CouponPagerScrollAction(pager, index)) }
                    )
                }
            }
        }
    }
}
