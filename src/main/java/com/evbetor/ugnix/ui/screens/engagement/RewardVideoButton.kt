package com.evbetor.ugnix.ui.screens.engagement

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import com.evbetor.ugnix.ads.QuizAdResult
import com.evbetor.ugnix.ui.components.adActivity
import kotlinx.coroutines.launch

/**
 * [content] that plays a reward video when tapped ([RewardVideoLaunch]): a finished video calls
 * [onReward], a closed or failed one [onCanceled]. One video at a time: the tap is ignored while
 * one plays.
 */
@Composable
internal fun RewardVideoButton(
    modifier: Modifier,
    enabled: Boolean,
    onPlay: suspend (Activity) -> QuizAdResult,
    onReward: () -> Unit,
    onCanceled: () -> Unit,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val waiting = remember { mutableStateOf(false) }
    Box(
        modifier.clickable(enabled = enabled && !waiting.value, role = Role.Button) {
            val activity = context.adActivity() ?: return@clickable
            waiting.value = true
            scope.launch(block = RewardVideoLaunch(onPlay, activity, onReward, onCanceled, context, waiting))
        },
    ) {
        content()
    }
}
