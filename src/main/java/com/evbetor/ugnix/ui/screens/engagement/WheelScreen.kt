/*
 * Drives the wheel tab from WheelViewModel. It toasts one-shot messages and animates the dial
 * whenever a new draw result appears. It shows the loading, error or ready state, with one action
 * button whose meaning follows the view model's flags. The button either spins, taking a pending
 * retry chance first, or plays an ad for a new chance. When the animation ends, animationFinished
 * hands control back. A receipt dialog is shown whenever the view model holds a receipt.
 */
package com.evbetor.ugnix.ui.screens.engagement

import android.widget.Toast
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evbetor.ugnix.ui.components.RewardReceipt
import com.evbetor.ugnix.ui.components.RewardReceiptDialog
import com.evbetor.ugnix.ui.components.adActivity

/**
 * The lucky wheel (the third main tab when the wheel replaces check-in): an ad earns a chance, and
 * a chance spins the wheel for coins. A spin whose answer never came is checked again with the
 * same chance, so it can't pay twice.
 */
@Composable
fun WheelScreen(viewModel: WheelViewModel = hiltViewModel()) {
    val context = LocalContext.current
    // The effect is keyed on the text, so each new message is toasted once. clearMessage after
    // showing it lets an identical message show again later.
    viewModel.message?.let { text ->
        LaunchedEffect(text) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
            viewModel.clearMessage()
        }
    }
    val state = viewModel.state
    // Remembered across recompositions, so the angle grows from one spin to the next; the snapTo
    // below folds it back under 360 before each spin.
    val rotation = remember { Animatable(0f) }
    // A drawn prize turns the wheel five times round and stops its slice under the pointer.
    LaunchedEffect(viewModel.drawResult) {
        val result = viewModel.drawResult ?: return@LaunchedEffect
        val prizes = viewModel.animationPrizes
        // A match needs both id and coins. With no match, coerceAtLeast(0) stops on slice 0
        // instead of using -1.
        val index = prizes.indexOfFirst { it.id == result.prizeId && it.coins == result.coins }.coerceAtLeast(0)
        val sweep = 360f / prizes.size.coerceAtLeast(1)
        // This keeps the visible angle and makes the start smaller than 360. The target is at
        // least 1800 + sweep / 2, so the wheel always turns forward by more than four full turns.
        rotation.snapTo(rotation.value % 360f)
        // Before rotation, a slice's middle lies at -90 + (index + 0.5) * sweep. Adding the target
        // gives -90 + 2160, which is under the pointer. For example, 8 prizes and index 2 give
        // 2160 - 112.5 = 2047.5 degrees.
        rotation.animateTo(1800f + 360f - (index + 0.5f) * sweep, tween(3_000, easing = FastOutSlowInEasing))
        // This is reached only after animateTo completes. If drawResult changes mid-spin, the
        // effect is cancelled and the old result never reports finished.
        viewModel.animationFinished()
    }
    Column(
        Modifier
            .fillMaxSize()
            .background(Color(0xFFFFF1DA))
            .verticalScroll(rememberScrollState())
            .padding(20.dp)
            .testTag("wheel-page"),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Text("幸运大转盘", color = Ink, fontSize = 22.sp, fontWeight = FontWeight.Black)
        when {
            // Error text replaces the spinner only while nothing has loaded. Once state exists, a
            // later loadError is not shown in this branch.
            state == null && viewModel.loadError != null -> {
                Text(viewModel.loadError.orEmpty(), color = Faint)
                TextButton(onClick = viewModel::refresh, content = `ComposableSingletons$EngagementScreensKt`.`lambda-1`)
            }
            state == null -> CircularProgressIndicator()
            else -> {
                Text("金币 ${state.coinBalance} · 今日还可看 ${state.dailyRemaining} 次", color = Faint, fontSize = 13.sp)
                // animationPrizes is preferred so the drawn slices match those used for the stop
                // angle. state.prizes is used only while animationPrizes is empty.
                WheelDial(
                    prizes = viewModel.animationPrizes.ifEmpty { state.prizes },
                    rotation = rotation.value,
                    modifier = Modifier.fillMaxWidth(0.86f).aspectRatio(1f),
                )
                // A pending retry chance counts as spinnable even when no ready chance is left.
                val canSpin = viewModel.retryChanceId != null || state.ready.isNotEmpty()
                // Any of busy, animating or loading disables the button, which keeps a second spin
                // or ad from starting while one is in flight.
                val idle = !viewModel.busy && !viewModel.animating && !viewModel.loading
                // With nothing to spin, a tap plays an ad. The tap does nothing when adActivity
                // finds no Activity.
                Button(
                    onClick = { if (canSpin) viewModel.spin() else context.adActivity()?.let(viewModel::watch) },
                    enabled = idle && (canSpin || state.canWatch),
                    colors = ButtonDefaults.buttonColors(containerColor = Brand),
                    modifier = Modifier.fillMaxWidth(0.7f),
                ) {
                    Text(
                        when {
                            viewModel.retryChanceId != null -> "核对上次转盘"
                            canSpin -> "立即转盘"
                            !state.enabled -> "大转盘暂未开放"
                            state.canWatch -> "看视频得转盘机会"
                            else -> "今日次数已用完"
                        },
                        fontWeight = FontWeight.Bold,
                    )
                }
                // Each recent spin becomes one line showing only its coin amount, in the list's
                // own order.
                state.recent.forEach { spin ->
                    Box(Modifier.fillMaxWidth()) {
                        Text("转盘获得 ${spin.coins} 金币", color = Ink, fontSize = 14.sp)
                    }
                }
            }
        }
    }
    // Drawn outside the Column, so the receipt appears over whichever branch is showing.
    viewModel.receipt?.let { result ->
        RewardReceiptDialog(RewardReceipt(result.chanceId, result.coins), onClose = WheelCloseReceiptAction(viewModel))
    }
}
