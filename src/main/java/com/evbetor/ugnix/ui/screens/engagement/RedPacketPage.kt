/*
 * Runs the red-packet group on RedPacketViewModel. A lifecycle observer reports on every event
 * whether the page is resumed, and the page reports itself not visible on dispose. The feed then
 * picks the body: an error, a spinner, or a LazyColumn of the messages the messageWindow lets
 * through. A snapshot flow over the visible item keys tells the view model which reward packet is
 * on screen and trims the window, and tapping a packet calls watch with the activity. The shortcut
 * column, a short coin celebration, the daily reward dialog and the receipt are layered over the
 * list.
 */
package com.evbetor.ugnix.ui.screens.engagement

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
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
import com.evbetor.ugnix.ads.rememberRewardAdWaitSeconds
import com.evbetor.ugnix.ui.components.FeedAdContent
import com.evbetor.ugnix.ui.components.FeedAdViewModel
import com.evbetor.ugnix.ui.components.RewardAdCountdownHint
import com.evbetor.ugnix.ui.components.RewardReceiptDialog
import com.evbetor.ugnix.ui.components.adActivity
import kotlinx.coroutines.delay

/**
 * The red-packet group (route red_packet, the first main tab): robots chat, packets drop in, and a
 * packet opens after its ad is watched. Polling and ad warming run only while the page is resumed.
 * [onXianwan] and [onDuomi] are the game-trial offer walls, shown when the feed enables them; opened
 * as a page of its own it gets [onBack] and the way to [onNavigateToWithdraw] in its header.
 */
@Composable
fun RedPacketScreen(
    onCheckin: () -> Unit,
    onXianwan: (() -> Unit)? = null,
    onDuomi: (() -> Unit)? = null,
    onBack: (() -> Unit)? = null,
    onNavigateToWithdraw: (() -> Unit)? = null,
    viewModel: RedPacketViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // A null activity disables watching: both packet taps and the daily dialog's open action do
    // nothing without one.
    val activity = context.adActivity()
    val owner = LocalLifecycleOwner.current
    DisposableEffect(owner, viewModel) {
        // Each lifecycle event passes the current resumed state together with the activity.
        val observer = LifecycleEventObserver { _, _ ->
            viewModel.setVisible(owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED), activity)
        }
        owner.lifecycle.addObserver(observer)
        // Without the final setVisible(false), a page that leaves composition while still resumed
        // would leave the view model treating it as visible.
        onDispose {
            owner.lifecycle.removeObserver(observer)
            viewModel.setVisible(false)
        }
    }
    viewModel.message?.let { text ->
        LaunchedEffect(text) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
            viewModel.clearMessage()
        }
    }
    val feed = viewModel.feed
    Box(Modifier.fillMaxSize().background(Color(0xFFEDEFF2)).testTag("red-packet-page")) {
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth().padding(16.dp, 12.dp), verticalAlignment = Alignment.CenterVertically) {
                onBack?.let { IconButton(onClick = it) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") } }
                Column(Modifier.weight(1f)) {
                    // Until the feed loads, the header shows a fixed title and no subtitle.
                    Text(feed?.title ?: "红包群", color = Ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    feed?.let { Text(it.subtitle, color = Faint, fontSize = 12.sp) }
                }
                // With a feed on screen a failed poll only offers the retry; it keeps polling.
                if (feed != null && viewModel.loadError != null) {
                    IconButton(onClick = viewModel::retry) { `ComposableSingletons$RedPacketScreenKt`.`lambda-1`() }
                }
                onNavigateToWithdraw?.let { TextButton(onClick = it) { Text("提现", color = Brand) } }
            }
            RewardAdCountdownHint(rememberRewardAdWaitSeconds(packetScope = true))
            // The line stays up while a confirmation runs, but it can only be tapped when no
            // confirmation is in progress.
            if (viewModel.confirmingReward || viewModel.hasPendingConfirmation) {
                Text(
                    text = if (viewModel.confirmingReward) "奖励确认中…" else "有奖励待确认，点击查看",
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !viewModel.confirmingReward, onClick = viewModel::checkPendingReward)
                        .padding(10.dp),
                    color = Brand,
                    fontSize = 13.sp,
                )
            }
            when {
                feed == null && viewModel.loadError != null -> Column(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(viewModel.loadError.orEmpty(), color = Faint)
                    IconButton(onClick = viewModel::retry) { `ComposableSingletons$RedPacketScreenKt`.`lambda-1`() }
                }
                feed == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                else -> BoxWithConstraints(Modifier.fillMaxSize()) {
                    // Only the messages the window keeps are listed, and the same window is passed
                    // on to the list content below.
                    val messages = viewModel.messageWindow.visible(feed.messages)
                    val listState = rememberLazyListState()
                    // Like a chat, the list follows the newest message.
                    LaunchedEffect(messages.lastOrNull()?.id) {
                        if (messages.isNotEmpty()) listState.animateScrollToItem(messages.lastIndex)
                    }
                    // The packet on screen gets its ad warmed; messages scrolled past are trimmed
                    // when the window asks for it.
                    LaunchedEffect(listState, messages) {
                        // snapshotFlow emits each time the visible keys change, compared as
                        // strings. The first visible key is the topmost item on screen, and it is
                        // passed to retainFrom as the point to keep from.
                        snapshotFlow { listState.layoutInfo.visibleItemsInfo.map { it.key.toString() } }.collect { keys ->
                            viewModel.setVisibleRewardCard(visibleRewardPacketId(messages, keys))
                            keys.firstOrNull()?.let { viewModel.messageWindow.retainFrom(it, messages) }
                        }
                    }
                    // Messages get two thirds of the width and packets 60 percent, capped at 240
                    // dp: at a 360 dp width that is 237.6 dp and 216 dp, and from a width of 400
                    // dp upward the packet stays at 240 dp.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize().testTag("red-packet-feed"),
                        state = listState,
                        content = redPacketLazyColumnContent(
                            messages = messages,
                            messageWidth = maxWidth * 0.66f,
                            feedAd = { FeedAdContent(model = hiltViewModel<FeedAdViewModel>(), refreshIntervalMillis = 0L) },
                            messageWindow = viewModel.messageWindow,
                            hasRightEntries = true,
                            packetWidth = minOf(maxWidth * 0.6f, 240.dp),
                            busyPacketId = viewModel.busyPacketId,
                            onOpen = { id -> activity?.let { viewModel.watch(it, id) } },
                        ),
                    )
                }
            }
        }
        // Placed in the outer Box after the column, so the tiles draw over the right edge of the
        // list; hasRightEntries is passed as true to the list content to match.
        RedPacketEntries(
            feed = feed,
            onDaily = viewModel::openDailyReward,
            onCheckin = onCheckin,
            onGameTrial = onXianwan,
            onDuomiTrial = onDuomi,
            modifier = Modifier.align(Alignment.CenterEnd),
        )
        // A new celebration object restarts the effect and cancels the older wait; after 1.5 s
        // clearCelebration receives that celebration's packet id.
        viewModel.celebration?.let { celebration ->
            LaunchedEffect(celebration) {
                delay(1_500)
                viewModel.clearCelebration(celebration.packetId)
            }
            Text(
                "+${celebration.coins} 金币",
                modifier = Modifier.align(Alignment.Center),
                color = Brand,
                fontSize = 28.sp,
                fontWeight = FontWeight.Black,
            )
        }
    }
    // Unlike the quiz, busy here is only rewardOperationActive; watchDaily is called only when an
    // activity exists.
    viewModel.dailyReward?.let { reward ->
        RewardPacketDialog(
            title = "今日金币红包",
            reward = reward,
            busy = viewModel.rewardOperationActive,
            onOpen = { activity?.let(viewModel::watchDaily) },
            onClose = viewModel::closeDailyReward,
        )
    }
    // Drawn last, above the daily dialog, with packet taken from receiptUsesPacketCooldown.
    viewModel.receipt?.let { receipt ->
        RewardReceiptDialog(receipt, onClose = viewModel::closeReceipt, packet = viewModel.receiptUsesPacketCooldown)
    }
}
