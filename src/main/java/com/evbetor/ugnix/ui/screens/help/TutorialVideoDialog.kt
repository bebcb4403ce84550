/*
 * Shows a full-screen black dialog that plays a tutorial video, with a close button and title row
 * on top. TutorialVideoDialog resolves the given URL and either shows an invalid-address message
 * or passes the URL to TutorialVideoContent. That content creates a TutorialPlayback and drives it
 * from the lifecycle. It polls the player every 250 ms, fails loading after 20 seconds, and draws
 * the surface, overlays, seek slider and play controls from the player's state. The playback
 * position lives in saveable state and is passed to each newly built player as its start value.
 */
package com.evbetor.ugnix.ui.screens.help

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import kotlinx.coroutines.delay

@Composable
fun TutorialVideoDialog(
    title: String,
    mediaUrl: String?,
    onClose: () -> Unit
) {
    // Keyed on mediaUrl, so resolution reruns only when the input changes. A null result selects
    // the invalid-address message below.
    val videoUrl = remember(mediaUrl) { resolveTutorialVideoUrl(mediaUrl) }
    // A fresh object per dialog instance is used as the protectAction token, so the true call on
    // entry and the false call on dispose name the same guard.
    val guard = remember { Any() }
    DisposableEffect(guard) { AdDisplayCoordinator.protectAction(guard, true); onDispose { AdDisplayCoordinator.protectAction(guard, false) } }
    // Turning off the platform width and decor fitting lets the dialog cover the whole screen.
    // systemBarsPadding on the column then keeps the controls clear of the system bars.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        Column(
            Modifier.fillMaxSize()
                .background(Color.Black)
                .systemBarsPadding()
                .testTag("tutorial-player")
        ) {
            Row(
                Modifier.fillMaxWidth().padding(end = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onClose) { Icon(Icons.Default.Close, "关闭视频", tint = Color.White) }
                Text(
                    title,
                    Modifier.weight(1f),
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
            if (videoUrl == null) {
                Box(Modifier.fillMaxSize().padding(24.dp), Alignment.Center) {
                    Text("视频地址无效，请联系管理员更新教程", color = Color.White)
                }
            } else {
                // weight(1f) gives the player all the height left below the title row.
                TutorialVideoContent(videoUrl, Modifier.weight(1f))
            }
        }
    }
}

@Composable
private fun TutorialVideoContent(
    url: String,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The retry button bumps this counter. That changes the remember key below, so a new player is
    // built and the DisposableEffect keyed on the old player releases it.
    val retryVersion = remember(url) { mutableIntStateOf(0) }
    // rememberSaveable survives configuration changes. It is written on every poll and on dispose,
    // and read as the start value when a player is built. For example, a retry at 42000 builds the
    // new player with 42000.
    val savedPosition = rememberSaveable(url) { mutableIntStateOf(0) }
    val player = remember(context, url, retryVersion.intValue) {
        TutorialPlayback(context, url, savedPosition.intValue)
    }
    // Holds the slider value during a drag, and null means the slider follows player.position. It
    // is keyed on player, so a new player starts with no pending seek.
    val seekPosition = remember(player) { mutableStateOf<Float?>(null) }
    DisposableEffect(player, lifecycleOwner) {
        // Applies the current foreground state at once, because the observer only reports events
        // that happen after it is added.
        player.foreground(lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> player.foreground(true)
                // Both pause and stop move the player to the background, and only resume brings it
                // back.
                Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> player.foreground(false)
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The position is copied before release, so the next player's constructor receives it.
        onDispose {
            savedPosition.intValue = player.position
            lifecycleOwner.lifecycle.removeObserver(observer)
            player.release()
        }
    }
    LaunchedEffect(player) {
        // The loop ends only when the coroutine is cancelled at delay, which happens when the
        // player changes or the content leaves composition.
        while (true) {
            player.refresh()
            savedPosition.intValue = player.position
            delay(250)
        }
    }
    // Keyed on loading, so each switch to loading restarts the 20-second timer and leaving loading
    // cancels it. The second check covers loading that is still true when the delay ends.
    LaunchedEffect(player, player.loading) {
        if (player.loading) {
            delay(20_000)
            if (player.loading) player.fail("视频加载超时，请检查网络后重试")
        }
    }
    Column(modifier.fillMaxWidth()) {
        BoxWithConstraints(
            Modifier.weight(1f).fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            val ratio = player.aspectRatio
            // Fits the surface inside the box while keeping its ratio. For a 400×300 dp box at
            // 16/9, widthByHeight is about 533, so the width is 400 and the height is 225.
            val widthByHeight = maxHeight * ratio
            val videoWidth = minOf(maxWidth, widthByHeight)
            // The factory of an AndroidView runs only once, so key(player) forces a new
            // AndroidView that picks up the new player's view.
            key(player) {
                AndroidView(
                    factory = { player.view },
                    modifier = Modifier
                        .width(videoWidth)
                        .height(videoWidth / ratio)
                        .testTag("tutorial-video-surface")
                )
            }
            when {
                // The error overlay is checked first, so it wins over the loading indicator.
                player.error != null -> Column(
                    Modifier.fillMaxSize().background(Color.Black).padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(player.error!!, color = Color.White)
                    Spacer(Modifier.height(16.dp))
                    Button(onClick = { retryVersion.intValue += 1 }) { Text("重试播放") }
                }
                player.loading -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator(color = Color.White)
                    Spacer(Modifier.height(12.dp))
                    Text("视频加载中", color = Color.White)
                }
            }
        }
        Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp)) {
            // coerceAtLeast(1) keeps the range non-empty when the duration is 0. For example,
            // duration 0 gives a range of 0..1 with the value at 0.
            val value = (seekPosition.value ?: player.position.toFloat())
                .coerceIn(0f, player.duration.coerceAtLeast(1).toFloat())
            // Dragging only updates seekPosition. The seek is sent once, when the drag finishes,
            // and then cleared so the slider follows the player again.
            Slider(
                value,
                { seekPosition.value = it },
                Modifier.semantics { contentDescription = "视频进度" },
                enabled = player.prepared && player.error == null && player.duration > 0,
                valueRange = 0f..player.duration.coerceAtLeast(1).toFloat(),
                onValueChangeFinished = {
                    seekPosition.value?.let { player.seek(it.toInt()) }
                    seekPosition.value = null
                }
            )
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Ended is true when the position has reached a known duration, and the button
                // then shows the replay icon and label.
                val ended = player.duration > 0 && player.position >= player.duration
                IconButton(onClick = player::toggle, enabled = player.prepared && player.error == null) {
                    Icon(
                        when { player.playing -> Icons.Default.Pause; ended -> Icons.Default.Replay; else -> Icons.Default.PlayArrow },
                        contentDescription = when { player.playing -> "暂停视频"; ended -> "重新播放"; else -> "播放视频" },
                        tint = if (player.prepared && player.error == null) Color.White else Color.Gray
                    )
                }
                // Both the current position and the duration go through tutorialDuration for
                // display.
                Text(
                    "${tutorialDuration(player.position)} / ${tutorialDuration(player.duration)}",
                    color = Color.White
                )
            }
        }
    }
}
