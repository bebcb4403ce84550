/*
 * Builds the coupon tab from the view model's feed, filtering everything by the same now value. It
 * shows one of three views: the platform converge page when a platform is selected, an empty or
 * loading panel when nothing is available, or a LazyColumn of sections. Claims, banners and
 * platform taps go to the view model, which returns a jump that open passes to CouponNavigator. A
 * failed open comes back as actionError and is shown as a toast. Lifecycle events drive both the
 * feed refresh and the resumed flag the carousel reads.
 */
package com.evbetor.ugnix.ui.screens.coupons

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import com.evbetor.ugnix.data.model.COUPON_BOTTOM_DUOMI
import com.evbetor.ugnix.data.model.COUPON_BOTTOM_XIANWAN
import com.evbetor.ugnix.data.model.CouponActivity
import com.evbetor.ugnix.data.model.CouponJump
import com.evbetor.ugnix.ui.navigation.openDuomi
import com.evbetor.ugnix.ui.navigation.openXianwan
import com.evbetor.ugnix.ui.theme.GoldAccent

/**
 * 领券 tab: banners, 今日领券 feature cards, the platforms and each platform's activities, built
 * from what the feed has available now. A claim asks the model for the jump and hands it to
 * CouponNavigator (app, WeChat mini program, then web); trials open the Xianwan or Duomi route;
 * a platform opens its converge page until back or 领券中心 closes it. The class-shaped item
 * pieces are called inside the item lambdas; as slot values they would fail at run time (the
 * Compose compiler gives a class's composable invoke no bridge for the function interface).
 */
@Composable
fun CouponsScreen(
    navController: NavController,
    viewModel: CouponsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // This is remembered MutableState rather than a plain value, so the carousel item reads it
    // live without the list being rebuilt.
    val resumed = remember { mutableStateOf(false) }
    // The carousel turns only while the tab is resumed, and each return refreshes the feed;
    // leaving the tab also cancels an action still opening.
    DisposableEffect(lifecycleOwner, viewModel) {
        // resumed is recomputed from the current state on every event, not just on resume and
        // pause. A refresh is requested only on ON_RESUME.
        val observer = LifecycleEventObserver { owner, event ->
            resumed.value = owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            if (event == Lifecycle.Event.ON_RESUME) viewModel.refresh()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // As the effect's last expression, this supplies the DisposableEffectResult that runs when
        // the effect leaves or its keys change.
        CouponsScreenDisposable(lifecycleOwner, observer, viewModel)
    }
    // The effect is keyed on the message, so each new error shows one toast. Clearing it
    // relaunches the effect with an empty string, which does nothing. The next message, even the
    // same text, then shows again.
    LaunchedEffect(viewModel.actionError) {
        if (viewModel.actionError.isNotEmpty()) {
            Toast.makeText(context, viewModel.actionError, Toast.LENGTH_SHORT).show()
            viewModel.clearActionError()
        }
    }
    // Targets other than the two trial constants are ignored.
    val onTrial: (String) -> Unit = { target ->
        when (target) {
            COUPON_BOTTOM_XIANWAN -> navController.openXianwan()
            COUPON_BOTTOM_DUOMI -> navController.openDuomi()
        }
    }
    // The view model hears about an open only when CouponNavigator reports that nothing could be
    // opened.
    val open: (CouponJump, String) -> Unit = { jump, miniAppId ->
        if (!CouponNavigator.open(context, jump, miniAppId)) viewModel.reportOpenFailure()
    }
    val onClaim: (String) -> Unit = { id -> viewModel.claimActivity(id, open) }
    val onBanner: (String) -> Unit = { id -> viewModel.openBanner(id, open, onTrial) }
    val feed = viewModel.feed
    // A platform that names a direct activity claims it at once instead of opening its page.
    val openEntry: (String) -> Unit = { id ->
        val direct = feed.platforms.firstOrNull { it.id == id }?.directActivityId
        if (direct.isNullOrBlank()) viewModel.selectPlatform(id) else onClaim(direct)
    }
    // now is read once per composition, so activities, banners and feature cards are all filtered
    // against the same instant.
    val now = viewModel.now()
    val activities = feed.availableActivities(now)

    val platformId = viewModel.selectedPlatform
    // A non-empty selection replaces the whole hub. The early return skips the list, so only the
    // converge page and its back handler exist.
    if (platformId.isNotEmpty()) {
        // A new platform starts on its first tab; the page's looks are indexed by the tab.
        val tab = remember(platformId, calculation = CouponHubConvergeTabState)
        BackHandler(onBack = viewModel::closePlatform)
        CouponConvergePage(
            platformId = platformId,
            activities = activities,
            loading = viewModel.loading,
            busyId = viewModel.busyId,
            selectedTab = tab.intValue,
            onSelectTab = { tab.intValue = it },
            onBack = viewModel::closePlatform,
            onPlatform = viewModel::selectPlatform,
            onClaim = onClaim,
        )
        return
    }

    // Feature cards are paired into rows of two. For example, five cards give rows of 2, 2 and 1.
    val banners = feed.availableBanners(now)
    val rows = feed.availableFeatureCards(now).chunked(2)
    // Each status joins label, value and unit, for example "最高" + "20" + "元" gives "最高20元". It
    // covers only activities available now.
    val statuses = activities.map { CouponDisplayStatus(it.id, it.benefitLabel + it.benefitValue + it.benefitUnit) }
    // Disabled platforms are dropped from both the grid and the sections, and the rest are ordered
    // by sortOrder. An activity whose platform is disabled appears in no section.
    val platforms = feed.platforms.filter { it.enabled }.sortedBy { it.sortOrder }
    val busyId = viewModel.busyId
    Box(Modifier.fillMaxSize().background(Color(0xFFF0F6F4)).testTag("coupons-screen")) {
        // Platforms alone do not count as content. With no activities, banners or cards, the panel
        // replaces the list even when platforms exist.
        if (activities.isEmpty() && banners.isEmpty() && rows.isEmpty()) {
            Column(
                Modifier.align(Alignment.Center).padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                if (viewModel.loading) {
                    CircularProgressIndicator(color = GoldAccent)
                } else {
                    // An error message from the model takes the place of the default empty text.
                    // Retry calls the same refresh as resuming the tab.
                    Text(viewModel.error.ifEmpty { "暂时没有可领的券" }, color = Color(0xFF78877D))
                    Button(onClick = viewModel::refresh) { Text("重新加载") }
                }
            }
            return@Box
        }
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(top = 12.dp, bottom = 24.dp)) {
            item(key = "title") {
                Text(
                    "领券中心",
                    modifier = Modifier.padding(start = 16.dp, bottom = 12.dp),
                    color = Color(0xFF193F37),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            if (banners.isNotEmpty()) {
                item(key = "carousel") { CouponCarouselItem(banners, feed, busyId, onBanner, resumed)(this) }
            }
            if (rows.isNotEmpty()) {
                item(key = "today", content = CouponsTodayHeadingItem)
                // The rows have no keys, so they are identified by position.
                items(rows.size) { CouponHubRowItem(rows, statuses, openEntry, onClaim, onTrial)(this, it) }
            }
            if (platforms.isNotEmpty()) {
                item(key = "platforms") { CouponPlatformsSurfaceItem(platforms, openEntry)(this) }
            }
            // Sections follow the sorted platform order. A platform with no available activity
            // gets no heading, which avoids empty sections.
            platforms.forEach { platform ->
                val offers = activities.filter { it.platformId == platform.id }
                if (offers.isNotEmpty()) {
                    item(key = "section-${platform.id}") { CouponSectionHeading(platform.name) }
                    // Posters are keyed by activity id, so a busy or reordered card keeps its
                    // identity as the feed refreshes.
                    items(
                        offers.size,
                        key = CouponHubKeyLookup(CouponActivity::id, offers),
                        contentType = CouponHubContentTypeLookup(CouponHubNoKey, offers),
                    ) { CouponHubPosterItem(offers, platform, busyId, onClaim)(this, it) }
                }
            }
            // The trial section is always the last item, whatever the feed holds.
            item(key = "trials") {
                CouponSectionHeading("试玩赚金币")
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    OutlinedButton(onClick = XianwanTrialAction(onTrial), modifier = Modifier.weight(1f), shape = RoundedCornerShape(10.dp)) { Text("闲玩试玩") }
                    OutlinedButton(onClick = DuomiTrialAction(onTrial), modifier = Modifier.weight(1f), shape = RoundedCornerShape(10.dp)) { Text("多米试玩") }
                }
            }
        }
    }
}
