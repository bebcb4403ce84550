/*
 * Renders a daily check-in reward page from a `CheckinConfig`, with no state of its own.
 * `CheckinMachineContent` stacks a background, the machine artwork, a title image, a banner slot
 * and an optional tomorrow-preview card. `CheckinMachine` places labels, the claim control, a
 * status pill and a video panel at fixed spots on the artwork, scaled from its 1250-unit width.
 * The two video slots come from the caller: each receives a `Modifier`, a Boolean and a face
 * (`CheckinClaimFace` or `CheckinVideoFace`) to draw inside. The `claiming` flag and `onClaim`
 * also come from the caller, which owns the claim flow.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.R
import com.evbetor.ugnix.data.model.CheckinConfig
import java.math.BigDecimal

/**
 * Treats `cents` as a scale-2 decimal, drops trailing zeros and prints without exponent. For
 * example, 150 becomes 1.50 and then "1.5", 5 becomes "0.05", and 20000 becomes 2E+2 internally
 * but `toPlainString` prints "200".
 */
private fun checkinYuan(cents: Int): String =
    BigDecimal.valueOf(cents.toLong(), 2).stripTrailingZeros().toPlainString()

/**
 * The first strictly positive amount wins, in the order `displayAmount`, `todayDisplayAmount`,
 * `rewardAmount`. The random range is used only when all three are zero or negative. The final
 * fallback uses `todayAmount` even when it is zero, which yields "¥0".
 */
fun checkinRewardLabel(config: CheckinConfig): String = when {
    config.displayAmount > 0 -> "¥" + checkinYuan(config.displayAmount)
    config.todayDisplayAmount > 0 -> "¥" + checkinYuan(config.todayDisplayAmount)
    config.rewardAmount > 0 -> "¥" + checkinYuan(config.rewardAmount)
    // With `randomMin` 50 and `randomMax` 300 this yields "¥0.5～3". The mode match is an exact,
    // case-sensitive string comparison.
    config.randomMode == "random" -> "¥" + checkinYuan(config.randomMin) + "～" + checkinYuan(config.randomMax)
    else -> "¥" + checkinYuan(config.todayAmount)
}

/**
 * Each video slot is called with a sizing `Modifier`, a Boolean computed here from the claim and
 * unlock state, and the face to draw inside. How the slot renders and uses the flag is up to the
 * caller.
 */
@Composable
fun CheckinMachineContent(
    current: CheckinConfig,
    claiming: Boolean,
    onClaim: () -> Unit,
    todayVideo: @Composable (Modifier, Boolean, @Composable () -> Unit) -> Unit,
    tomorrowVideo: @Composable (Modifier, Boolean, @Composable () -> Unit) -> Unit,
    inlineBanner: @Composable () -> Unit,
) {
    // `Box` draws its children in order, so the scrolling column below is painted over the cropped
    // background image.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color(0xFFEDE2FA))
            .testTag("checkin-page"),
    ) {
        Image(
            painter = painterResource(R.drawable.checkin_page_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            alignment = Alignment.TopCenter,
            contentScale = ContentScale.Crop,
        )
        // The padding sits after `verticalScroll`, so it applies inside the scrolled content and
        // scrolls with it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(top = 8.dp, bottom = 16.dp)
                .testTag("checkin-scroll"),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The notice is only added when the feature is disabled. The machine and everything
            // below still render, so already-unlocked rewards can be claimed.
            if (!current.enabled) {
                Text(
                    text = "每日红包暂未开放，已解锁红包仍可领取",
                    modifier = Modifier.padding(12.dp),
                    color = Color(0xFF502381),
                    fontSize = 13.sp,
                )
            }
            // Width is capped at 440dp before the 10dp side padding. The `maxWidth` seen inside is
            // therefore at most 420dp, which gives a title overlap padding of at most 420 × 0.132
            // ≈ 55.4dp.
            BoxWithConstraints(
                Modifier
                    .widthIn(max = 440.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp)
                    .testTag("checkin-machine-group"),
            ) {
                // The machine is pushed down so the title image overlaps its top edge.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = maxWidth * 0.132f),
                ) {
                    // The machine's height follows from its width through a fixed aspect ratio, so
                    // this `Box` grows with screen width.
                    CheckinMachine(current, claiming, onClaim, todayVideo)
                }
                // The title's height comes from the painter's intrinsic width-to-height ratio at
                // 84% of the group width. Because it is declared after the machine, it draws on
                // top of the machine's upper edge.
                val titlePainter = painterResource(R.drawable.checkin_machine_title)
                Image(
                    painter = titlePainter,
                    contentDescription = "每日红包 微信秒到账",
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .fillMaxWidth(0.84f)
                        .aspectRatio(titlePainter.intrinsicSize.width / titlePainter.intrinsicSize.height)
                        .testTag("checkin-title"),
                    contentScale = ContentScale.Fit,
                )
            }
            Spacer(Modifier.height(10.dp))
            // The caller's banner always sits between the machine and the optional tomorrow card.
            inlineBanner()
            // The whole tomorrow card, including its video slot, exists only while the preview is
            // enabled.
            if (current.tomorrowPreviewEnabled) {
                Spacer(Modifier.height(12.dp))
                Card(
                    modifier = Modifier
                        .widthIn(max = 420.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    shape = RoundedCornerShape(20.dp),
                    colors = CardDefaults.cardColors(containerColor = Color(0xFFF4EEFF)),
                    border = BorderStroke(1.dp, Color(0xFFE4D4F8)),
                ) {
                    Column(
                        modifier = Modifier.padding(14.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = if (current.tomorrowUnlocked) "明日红包已解锁" else "提前解锁明日红包",
                                modifier = Modifier.weight(1f),
                                color = Color(0xFF502381),
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold,
                            )
                            Text(
                                text = "${current.tomorrowCompletedVideos}/${current.tomorrowUnlockVideoCount}次",
                                color = Color(0xFFC65723),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                        // The divisor is raised to at least 1 and the result clamped to 0–1. For
                        // example, 3 of 5 gives 0.6, while 3 with a count of 0 gives 3/1 and
                        // clamps to 1.
                        LinearProgressIndicator(
                            progress = (current.tomorrowCompletedVideos.toFloat() /
                                current.tomorrowUnlockVideoCount.coerceAtLeast(1)).coerceIn(0f, 1f),
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(4.dp)),
                            color = Color(0xFF9563CB),
                            trackColor = Color(0xFFE5D9F5),
                        )
                        // The Boolean passed is true only when tomorrow is still locked and no
                        // claim is in progress.
                        tomorrowVideo(
                            Modifier
                                .fillMaxWidth()
                                .aspectRatio(2.9f)
                                .clip(RoundedCornerShape(16.dp))
                                .testTag("checkin-tomorrow-video"),
                            !current.tomorrowUnlocked && !claiming,
                        ) {
                            // With a null status the face shows only the video artwork; the
                            // overlay text appears once tomorrow is unlocked.
                            CheckinVideoFace(status = if (current.tomorrowUnlocked) "明日红包已解锁" else null)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Places all machine overlays in artwork units multiplied by `scale`. Every offset is relative to
 * the top-left of the aspect-ratio box, so the overlays line up with the scene image at any width.
 * The claim area switches between the caller's video slot and a plain clickable button depending
 * on unlock state.
 */
@Composable
private fun CheckinMachine(
    config: CheckinConfig,
    claiming: Boolean,
    onClaim: () -> Unit,
    todayVideo: @Composable (Modifier, Boolean, @Composable () -> Unit) -> Unit,
) {
    val rewardText = checkinRewardLabel(config)
    // Order matters: an in-progress claim overrides everything, and claimed overrides unlocked. A
    // config that is both claimed and unlocked therefore shows the already-claimed text.
    val claimText = when {
        claiming -> "正在领取…"
        config.claimed -> "今日已领取"
        config.unlocked -> "立即领取"
        else -> "解锁后领取"
    }
    // Shows the unlocked label only when the preview is enabled and tomorrow is unlocked. A stale
    // `tomorrowUnlocked` with the preview off still shows the not-started text.
    val tomorrowText = if (config.tomorrowPreviewEnabled && config.tomorrowUnlocked) "已解锁" else "未开启"
    val density = LocalDensity.current
    // Width divided by 0.7192175 gives a box about 1738 units tall in artwork units, and every
    // offset below must stay inside 1250 × 1738.
    BoxWithConstraints(
        Modifier
            .fillMaxWidth()
            .aspectRatio(0.7192175f)
            .testTag("checkin-machine"),
    ) {
        // Positions below are in the artwork's own units, where the machine is 1250 wide.
        val scale = maxWidth.value / 1250f
        // Labels longer than 7 characters drop from 114 to 56 units so a range fits on one line.
        // At a 375dp width (scale 0.3), "¥1.5" gets 34.2dp, while "¥0.05～3.5" (9 characters) gets
        // 16.8dp, converted to sp.
        val rewardFontSize = with(density) {
            (if (rewardText.length > 7) 56f else 114f).times(scale).dp.toSp()
        }
        val headingFontSize = with(density) { 40f.times(scale).dp.toSp() }
        val tomorrowFontSize = with(density) { 34f.times(scale).dp.toSp() }

        Image(
            painter = painterResource(R.drawable.checkin_machine_scene),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit,
        )

        // The reward panel covers artwork units x 340–776 and y 629–823. Its two lines are centred
        // vertically within that 194-unit height.
        Column(
            modifier = Modifier
                .offset(x = 340f.times(scale).dp, y = 629f.times(scale).dp)
                .width(436f.times(scale).dp)
                .height(194f.times(scale).dp)
                .graphicsLayer { clip = false }
                .testTag("checkin-reward"),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The shadow offset scales with the artwork, so at scale 0.3 it drops 2.1dp converted
            // to pixels; the blur stays a fixed 3px.
            Text(
                text = rewardText,
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = rewardFontSize,
                lineHeight = rewardFontSize.value.times(1.15f).sp,
                fontWeight = FontWeight.Black,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = TextStyle(
                    shadow = Shadow(
                        color = Color(0xFF88242A),
                        offset = Offset(0f, with(density) { 7f.times(scale).dp.toPx() }),
                        blurRadius = 3f,
                    ),
                ),
            )
            // This heading follows only `claimed`, not the unlock state.
            Text(
                text = if (config.claimed) "今日已领取" else "今日红包",
                color = Color.White,
                fontSize = headingFontSize,
                lineHeight = headingFontSize.value.times(1.2f).sp,
                fontWeight = FontWeight.Bold,
            )
        }

        // The tomorrow badge covers units x 828–1039 and y 870–990, and both lines share one font
        // size.
        Column(
            modifier = Modifier
                .offset(x = 828f.times(scale).dp, y = 870f.times(scale).dp)
                .width(211f.times(scale).dp)
                .height(120f.times(scale).dp)
                .graphicsLayer { clip = false },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = tomorrowText,
                color = Color.White,
                fontSize = tomorrowFontSize,
                lineHeight = tomorrowFontSize.value.times(1.15f).sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = "明日红包",
                color = Color.White,
                fontSize = tomorrowFontSize,
                lineHeight = tomorrowFontSize.value.times(1.15f).sp,
                fontWeight = FontWeight.Bold,
            )
        }

        // One modifier is shared by both branches below, so the video slot and the plain button
        // occupy the same 800 × 170-unit pill at (225, 1050).
        val claimModifier = Modifier
            .offset(x = 225f.times(scale).dp, y = 1050f.times(scale).dp)
            .width(800f.times(scale).dp)
            .height(170f.times(scale).dp)
            .clip(RoundedCornerShape(50))
            .testTag("checkin-claim-action")
        // While neither claimed nor unlocked, the claim area is handed to the video slot, with its
        // Boolean true unless a claim is running. Otherwise it becomes a direct claim button.
        if (!config.claimed && !config.unlocked) {
            todayVideo(
                claimModifier,
                !claiming,
            ) {
                CheckinClaimFace(text = claimText, muted = false)
            }
        } else {
            // Clicks reach `onClaim` only when unlocked, unclaimed and not already claiming. A
            // claimed state reaches this branch too, but stays disabled and is drawn muted.
            Box(
                modifier = claimModifier
                    .clickable(
                        enabled = config.unlocked && !config.claimed && !claiming,
                        role = Role.Button,
                        onClickLabel = claimText,
                        onClick = onClaim,
                    )
                    .semantics(mergeDescendants = false) {
                        // These semantics repeat the click label and button role so accessibility
                        // services read the current claim text.
                        contentDescription = claimText
                        role = Role.Button
                    },
            ) {
                CheckinClaimFace(text = claimText, muted = config.claimed || claiming)
            }
        }

        // The pill at y 1280 shows only whether today's reward is unlocked. Its font is computed
        // inline at the same 34-unit size as the tomorrow badge.
        Surface(
            modifier = Modifier
                .offset(x = 137f.times(scale).dp, y = 1280f.times(scale).dp)
                .width(976f.times(scale).dp)
                .height(110f.times(scale).dp)
                .testTag("checkin-progress"),
            shape = RoundedCornerShape(50),
            color = Color(0xFFFFFCFF),
            tonalElevation = 0.dp,
            shadowElevation = 3.dp,
            border = BorderStroke(1.dp, Color(0xFFE7D7EF)),
        ) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    text = if (config.unlocked) "已解锁" else "解锁后领取",
                    color = Color(0xFF502381),
                    fontSize = with(density) { 34f.times(scale).dp.toSp() },
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        // The video panel spans units y 1424–1728, just inside the box's roughly 1738-unit height.
        // Its Boolean is true only while unclaimed, locked and not claiming.
        todayVideo(
            Modifier
                .offset(x = 153f.times(scale).dp, y = 1424f.times(scale).dp)
                .width(944f.times(scale).dp)
                .height(304f.times(scale).dp)
                .clip(RoundedCornerShape(16.dp))
                .testTag("checkin-today-video"),
            !config.claimed && !config.unlocked && !claiming,
        ) {
            // Claimed takes priority over unlocked for the overlay text; a null status leaves the
            // artwork uncovered.
            CheckinVideoFace(
                status = if (config.claimed) "今日已领取" else if (config.unlocked) "已解锁" else null,
            )
        }
    }
}

/**
 * Fills whatever size the caller's modifier gives it. When muted, the whole face, button image and
 * text together, is drawn at 70% opacity through one graphics layer.
 */
@Composable
internal fun CheckinClaimFace(text: String, muted: Boolean) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer {
                alpha = if (muted) 0.7f else 1f
            },
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.checkin_machine_button),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit,
        )
        // Font size is 9% of the face width. On the 800-unit button at scale 0.3 (240dp), that
        // gives 21.6dp, converted to sp.
        val fontSize = with(LocalDensity.current) { (maxWidth * 0.09f).toSp() }
        // The text box is 73% of the width, with 3% padding at the start and 12% at the end. This
        // shifts the centred text left of the button's middle.
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth(0.73f)
                .padding(start = maxWidth * 0.03f, end = maxWidth * 0.12f),
            color = Color.White,
            fontSize = fontSize,
            lineHeight = fontSize.value.times(1.15f).sp,
            fontWeight = FontWeight.Black,
            textAlign = TextAlign.Center,
            style = TextStyle(
                shadow = Shadow(
                    color = Color(0xFFB4463D),
                    offset = Offset(0f, 3f),
                    blurRadius = 3f,
                ),
            ),
        )
    }
}

/**
 * Clips and borders its own box with the same 16dp corners that the callers apply to the slot
 * modifiers.
 */
@Composable
internal fun CheckinVideoFace(status: String?) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0xFF271150))
            .border(2.dp, Color(0xFF542781), RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.checkin_machine_video),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // A non-null status adds a translucent dark layer over the artwork with the text centred
        // on it; null leaves the artwork alone.
        if (status != null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xB5261252)),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = status,
                    modifier = Modifier.padding(12.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
