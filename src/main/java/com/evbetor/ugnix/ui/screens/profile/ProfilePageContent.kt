/*
 * Draws the profile screen: a gradient backdrop holding either a centered spinner or a lazy list
 * of sections. ProfilePageContent picks the sections from its inputs. User and wallet cards appear
 * only when a profile exists, a caller-supplied group slot appears when given, and the trial and
 * tool sections appear only when their lists are non-empty. Trials show as one wide card when
 * there is exactly one, otherwise as equal-width compact cards in a single row. Tools are split
 * into rows whose column count follows the available width, and every entry takes its title, art,
 * key and click handler from ProfileMenuAction.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.R
import com.evbetor.ugnix.data.model.UserProfile
import com.evbetor.ugnix.ui.components.TreasureArt
import com.evbetor.ugnix.ui.components.TreasureArtIcon
import com.evbetor.ugnix.ui.components.TreasureStyle

@Composable
fun ProfilePageContent(
    profile: UserProfile?,
    exchangeRate: Int,
    showEditNickname: Boolean,
    showWithdraw: Boolean,
    trials: List<ProfileMenuAction>,
    menuItems: List<ProfileMenuAction>,
    onEditNickname: () -> Unit,
    onWithdraw: () -> Unit,
    isLoading: Boolean = false,
    officialGroup: (@Composable () -> Unit)? = null
) {
    // The third color stop repeats the second, so the gradient fades only across the top half and
    // the lower half is solid TreasureStyle.background.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(listOf(Color(0xFFEAF3E5), TreasureStyle.background, TreasureStyle.background))
            )
            .testTag("profile-page")
    ) {
        // The spinner replaces the list only while loading with no profile yet. A profile that is
        // already known stays visible during a reload, and a finished load with a null profile
        // still shows the list, just without the user and wallet items.
        if (isLoading && profile == null) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = TreasureStyle.green)
        } else {
            // contentPadding insets the first and last items from the edges, while spacedBy adds
            // 12dp only between items.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("profile-list"),
                contentPadding = PaddingValues(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The user and wallet items both need the non-null profile, so they are added or
                // dropped together. Their fixed keys let the list keep each item's identity as the
                // other sections come and go.
                profile?.let {
                    item(key = "user") {
                        ProfileUserSection(it, onEditNickname, showEditNickname)
                    }
                    item(key = "wallet") {
                        ProfileWalletSection(it, exchangeRate, onWithdraw, showWithdraw)
                    }
                }
                if (officialGroup != null) {
                    item(key = "official-group") {
                        officialGroup()
                    }
                }
                // The emptiness checks here keep an empty trials or tools list from producing an
                // item, which would otherwise still add a 12dp gap.
                if (trials.isNotEmpty()) {
                    item(key = "trials") {
                        ProfileTrialSection(trials)
                    }
                }
                if (menuItems.isNotEmpty()) {
                    item(key = "tools") {
                        ProfileToolsGrid(menuItems)
                    }
                }
            }
        }
    }
}

@Composable
private fun ProfileSectionTitle(title: String, modifier: Modifier = Modifier) {
    // The start and top padding is applied after any caller modifier, so a caller's padding adds
    // to it rather than replacing it.
    Row(
        modifier = modifier.padding(start = 4.dp, top = 2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 4dp by 14dp rounded accent bar drawn before the title text.
        Box(
            modifier = Modifier
                .width(4.dp)
                .height(14.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(Color(0xFF76C58C))
        )
        Spacer(modifier = Modifier.width(7.dp))
        Text(title, color = TreasureStyle.ink, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun ProfileTrialSection(trials: List<ProfileMenuAction>) {
    // This guard makes the function draw nothing for an empty list even when called directly
    // rather than through ProfilePageContent.
    if (trials.isEmpty()) return

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("profile-trials"),
        color = Color.White,
        shape = RoundedCornerShape(22.dp)
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            ProfileSectionTitle("试玩专区")
            // single() cannot throw here because the size was just checked to be exactly 1.
            if (trials.size == 1) {
                SingleTrialCard(trials.single())
            } else {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each card gets weight 1, so n trials split the row width into n equal parts,
                    // and the row never wraps.
                    trials.forEach { action ->
                        CompactTrialCard(action = action, modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

@Composable
private fun SingleTrialCard(action: ProfileMenuAction) {
    // Only TreasureArt.Xianwan gets the green background and the xianwan image; every other art
    // value falls back to the warm background and the duomi image.
    val isXianwan = action.art == TreasureArt.Xianwan
    // The card grows with the user's font scale but never shrinks below its base height.
    val fontScale = LocalDensity.current.fontScale.coerceAtLeast(1f)
    // For example, at a font scale of 1.3 the card is 128 × 1.3 = 166.4dp tall, while any scale
    // below 1 keeps it at 128dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(128.dp * fontScale)
            .clip(RoundedCornerShape(16.dp))
            .background(if (isXianwan) Color(0xFFF0F7E9) else Color(0xFFFFF5E2))
            .clickable(onClickLabel = action.title, role = Role.Button, onClick = action.onClick)
            .testTag("profile-trial-single-${action.key}")
    ) {
        // The artwork is decorative, so it has no content description, and Fit keeps it whole
        // inside the card even if that leaves empty bands.
        Image(
            painter = painterResource(
                if (isXianwan) R.drawable.profile_xianwan_single
                else R.drawable.profile_duomi_single
            ),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
        // The text column spans 51% of the card's width at the start edge, so the right part of
        // the artwork stays uncovered.
        Column(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .fillMaxWidth(0.51f)
                .padding(start = 16.dp, end = 4.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = action.title,
                color = TreasureStyle.ink,
                fontSize = 19.sp,
                lineHeight = 25.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // This pill has no click handler of its own; taps on it reach the card's clickable.
            Surface(
                shape = RoundedCornerShape(30.dp),
                color = TreasureStyle.green
            ) {
                Text(
                    text = "立即领取",
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 9.dp),
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

@Composable
private fun CompactTrialCard(action: ProfileMenuAction, modifier: Modifier = Modifier) {
    val isXianwan = action.art == TreasureArt.Xianwan
    // clip comes before background so the fill follows the rounded corners. clickable comes before
    // padding, so the padded area also counts as part of the touch target.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(if (isXianwan) Color(0xFFF0F7E9) else Color(0xFFFFF5E2))
            .clickable(onClickLabel = action.title, role = Role.Button, onClick = action.onClick)
            .testTag("profile-trial-compact-${action.key}")
            .padding(horizontal = 12.dp, vertical = 10.dp)
    ) {
        TreasureArtIcon(
            art = action.art,
            modifier = Modifier
                .fillMaxWidth()
                .height(62.dp)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weighted title takes whatever width is left after the fixed 18dp chevron, so a
            // long title wraps to two lines instead of pushing the icon out.
            Text(
                text = action.title,
                modifier = Modifier.weight(1f),
                color = TreasureStyle.ink,
                fontSize = 15.sp,
                lineHeight = 21.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2
            )
            Icon(
                imageVector = Icons.Default.ChevronRight,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = TreasureStyle.green
            )
        }
    }
}

@Composable
private fun ProfileToolsGrid(items: List<ProfileMenuAction>) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.White,
        shape = RoundedCornerShape(22.dp)
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            ProfileSectionTitle("常用功能", modifier = Modifier.padding(horizontal = 2.dp))
            // BoxWithConstraints supplies maxWidth, the width actually given to the grid, which
            // chooses the column count.
            BoxWithConstraints {
                // For example, a 360dp width gives 4 columns, 420dp gives 5, and 320dp gives 3.
                val columns = when {
                    maxWidth >= 410.dp -> 5
                    maxWidth >= 330.dp -> 4
                    else -> 3
                }
                // Only the last chunk can be short. For example, 7 items in 4 columns give one row
                // of 4 and one row of 3.
                val rows = items.chunked(columns)
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    rows.forEach { row ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            row.forEachIndexed { index, item ->
                                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopCenter) {
                                    ProfileToolButton(item)
                                }
                                // A 6dp gap follows every cell except one in the last column
                                // position, so a full row has columns − 1 gaps.
                                if (index < columns - 1) {
                                    Spacer(modifier = Modifier.width(6.dp))
                                }
                            }
                            // Weighted filler spacers take the place of missing cells so that
                            // cells in a short row stay as wide as cells in full rows. For a row
                            // of 3 in 4 columns, the cells add gaps after indices 0, 1 and 2, then
                            // one filler is added. Its gap test 3 + 0 + 1 < 4 fails, so no extra
                            // gap follows. That leaves 4 weights and 3 gaps, the same as a full
                            // row.
                            repeat(columns - row.size) {
                                Spacer(modifier = Modifier.weight(1f))
                                // The gap after a filler is skipped only when that filler occupies
                                // the last column slot.
                                if (row.size + it + 1 < columns) Spacer(modifier = Modifier.width(6.dp))
                            }
                        }
                    }
                }
            }
        }
    }
}
