/*
 * Renders a five-slot bottom navigation bar whose selection is driven entirely by the caller: the
 * current slot index comes in as selectedTab, and taps are reported back as indices through
 * onTabSelected, with no selection state kept here. On each composition the static default list is
 * mapped, and slots 2 and 3 may be swapped for feature entries according to the show flags. Each
 * slot animates a colour and an emphasis fraction toward its selected state. Slot 2 draws a large
 * image or wheel graphic, while every other slot draws a tinted icon above a one-line label.
 */
package com.evbetor.ugnix.ui.screens.main

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material.icons.outlined.GroupAdd
import androidx.compose.material.icons.outlined.LocalActivity
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Quiz
import androidx.compose.material.icons.outlined.SportsEsports
import androidx.compose.material.icons.rounded.Forum
import androidx.compose.material.icons.rounded.GroupAdd
import androidx.compose.material.icons.rounded.LocalActivity
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Quiz
import androidx.compose.material.icons.rounded.SportsEsports
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evbetor.ugnix.R
import com.evbetor.ugnix.ui.screens.engagement.WheelNavigationIcon

/**
 * Position in this list is the index passed to onTabSelected, so reordering entries changes what
 * the caller receives. Slot 2 has null icons because it is drawn from an image instead of an Icon.
 * Every other entry must keep both icons non-null, because the icon branch dereferences them with
 * !!.
 */
private val bottomTabs = listOf(
    BottomNavItem(
        route = "red_packet",
        label = "红包群",
        icon = Icons.Outlined.Forum,
        selectedIcon = Icons.Rounded.Forum
    ),
    BottomNavItem(
        route = "quiz",
        label = "答题",
        icon = Icons.Outlined.Quiz,
        selectedIcon = Icons.Rounded.Quiz
    ),
    BottomNavItem(
        route = "checkin",
        label = "每日红包",
        icon = null,
        selectedIcon = null
    ),
    BottomNavItem(
        route = "invite",
        label = "邀请",
        icon = Icons.Outlined.GroupAdd,
        selectedIcon = Icons.Rounded.GroupAdd
    ),
    BottomNavItem(
        route = "profile",
        label = "我的",
        icon = Icons.Outlined.Person,
        selectedIcon = Icons.Rounded.Person
    )
)

/**
 * selectedTab is compared with slot indices 0 to 4, so a value outside that range leaves every
 * slot unselected. The show flags replace slot contents and routes but never the indices, so the
 * caller must map each index to the destination that matches the flags it passed.
 */
@Composable
fun MainBottomBar(
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
    applyNavigationInsets: Boolean = true,
    showCoupons: Boolean = false,
    showXianwan: Boolean = false,
    showDuomi: Boolean = false,
    showWheel: Boolean = false
) {
    // Zero tonal elevation keeps the white background untinted, and the 2dp shadow separates the
    // bar from the content above it.
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = Color.White,
        tonalElevation = 0.dp,
        shadowElevation = 2.dp
    ) {
        // Only the horizontal and bottom navigation-bar insets are padded, which lifts the row
        // above the system navigation area. Pass false when the caller handles those insets
        // itself.
        Column(
            modifier = if (applyNavigationInsets) {
                Modifier.windowInsetsPadding(
                    WindowInsets.navigationBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
                )
            } else {
                Modifier
            }
        ) {
            // A 0.5dp hairline sits above the tab row, inside the padded column.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(Color(0xFFEEF0F2))
            )
            // selectableGroup marks the selectable children as one group for accessibility. The
            // row has a fixed 72dp height, and each slot fills that height and centres its own
            // content.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(72.dp)
                    .selectableGroup()
                    .testTag("main-bottom-bar"),
                verticalAlignment = Alignment.Top
            ) {
                // Slots 2 and 3 may be replaced by optional feature tabs
                bottomTabs.mapIndexed { index, item ->
                    when {
                        // Only one slot-3 replacement applies, and the first true flag wins in
                        // this order: duomi, then xianwan, then coupons. For example, showXianwan
                        // and showCoupons both true yields xianwan. A replaced entry brings its
                        // own route, so the test tag and animation labels follow it.
                        index == 2 && showWheel -> BottomNavItem("wheel", "大转盘", null, null)
                        index == 3 && showDuomi -> BottomNavItem("duomi", "试玩", Icons.Outlined.SportsEsports, Icons.Rounded.SportsEsports)
                        index == 3 && showXianwan -> BottomNavItem("xianwan", "闲玩", Icons.Outlined.SportsEsports, Icons.Rounded.SportsEsports)
                        index == 3 && showCoupons -> BottomNavItem("coupons", "领券", Icons.Outlined.LocalActivity, Icons.Rounded.LocalActivity)
                        else -> item
                    }
                }.forEachIndexed { index, item ->
                    val selected = selectedTab == index
                    // Over 180ms the colour moves toward red when selected and grey otherwise.
                    // Putting the route in the label keeps each slot's animation distinct in
                    // tooling.
                    val color by animateColorAsState(
                        targetValue = if (selected) Color(0xFFD9473C) else Color(0xFF77818B),
                        animationSpec = tween(180),
                        label = "nav-color-${item.route}"
                    )
                    // Emphasis moves from 0 to 1 over the same 180ms as the colour and is used
                    // only as a scale multiplier below.
                    val emphasis by animateFloatAsState(
                        targetValue = if (selected) 1f else 0f,
                        animationSpec = tween(180),
                        label = "nav-emphasis-${item.route}"
                    )
                    // Weight 1f on each of the five slots gives them equal widths, and
                    // fillMaxHeight makes the whole 72dp column the touch target.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .testTag("nav-${item.route}")
                            .semantics(mergeDescendants = false) {
                                // Only slot 2 gets an explicit description, because its graphic
                                // has a null contentDescription and no Text. The other slots
                                // expose their visible label text instead.
                                if (index == 2) contentDescription = item.label
                            }
                            .selectable(
                                selected = selected,
                                onClick = { onTabSelected(index) },
                                role = Role.Tab
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // Slot 2 ignores the animated colour, so only its scale shows whether it
                        // is selected.
                        if (index == 2) {
                            if (showWheel) {
                                WheelNavigationIcon(
                                    modifier = Modifier
                                        .size(70.dp)
                                        .graphicsLayer {
                                            // At full emphasis the scale is 1.04, so the 70dp
                                            // wheel draws at about 72.8dp. graphicsLayer scales
                                            // only the drawing, not the layout size, so
                                            // neighbouring slots do not shift.
                                            scaleX = 1f + emphasis * 0.04f
                                            scaleY = 1f + emphasis * 0.04f
                                        }
                                )
                            } else {
                                Image(
                                painter = painterResource(R.drawable.ic_checkin_nav_composite),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(70.dp)
                                    .graphicsLayer {
                                        // The check-in image gets the same 4% growth as the wheel
                                        // when selected.
                                        scaleX = 1f + emphasis * 0.04f
                                        scaleY = 1f + emphasis * 0.04f
                                    },
                                contentScale = ContentScale.Fit
                                )
                            }
                        } else {
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.spacedBy(2.dp)
                            ) {
                                // Both !! calls hold because every entry that can reach this
                                // branch (slots 0, 1, 3 and 4, default or replacement) supplies
                                // both icons.
                                Icon(
                                    imageVector = if (selected) item.selectedIcon!! else item.icon!!,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(25.dp)
                                        .graphicsLayer {
                                            // Icons grow by 6% at full emphasis, so the 25dp icon
                                            // draws at 26.5dp.
                                            scaleX = 1f + emphasis * 0.06f
                                            scaleY = 1f + emphasis * 0.06f
                                        },
                                    tint = color
                                )
                                // The font weight switches instantly while the colour animates.
                                // maxLines = 1 keeps longer replacement labels from wrapping
                                // inside the fixed row height.
                                Text(
                                    text = item.label,
                                    modifier = Modifier.fillMaxWidth(),
                                    color = color,
                                    fontSize = 11.sp,
                                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                                    letterSpacing = 0.sp,
                                    textAlign = TextAlign.Center,
                                    lineHeight = 15.sp,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
