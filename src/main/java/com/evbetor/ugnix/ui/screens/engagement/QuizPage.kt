/*
 * Builds the quiz tab on QuizViewModel. One disposable effect reports visibility on every
 * lifecycle event and refreshes on resume, and another, keyed on the view model, handles leaving
 * the page. A third effect, keyed on whether an answer packet, daily packet or receipt is open,
 * blocks interstitials through AdDisplayCoordinator while that holds. The page shows the header,
 * the ad countdown hint and a pending-confirmation line, then the question card, a load error or a
 * spinner, with the flying packets, reward dialogs and receipt layered on top in that order.
 */
package com.evbetor.ugnix.ui.screens.engagement

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.rememberRewardAdWaitSeconds
import com.evbetor.ugnix.ui.components.RewardAdCountdownHint
import com.evbetor.ugnix.ui.components.RewardReceiptDialog
import com.evbetor.ugnix.ui.components.adActivity

/**
 * The quiz (route quiz, the second main tab): answer questions, and every [QuizState.correctToReward]
 * correct answers earn a packet opened by watching an ad; today's packet and the flying packet are
 * opened the same way. [onBack] is given only where the quiz is a page of its own.
 */
@Composable
fun QuizScreen(
    onBack: (() -> Unit)? = null,
    viewModel: QuizViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // A null activity disables every ad path on this page: the flying packets are hidden and the
    // dialogs' open actions do nothing.
    val activity = context.adActivity()
    val owner = LocalLifecycleOwner.current
    DisposableEffect(owner, viewModel) {
        // Each resume reloads the round; preparation runs only while the page is resumed.
        val observer = LifecycleEventObserver { _, event ->
            val resumed = owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            viewModel.setVisible(resumed, activity)
            // refresh runs after setVisible, so by the time the round reloads the view model
            // already knows the page is visible.
            if (event == Lifecycle.Event.ON_RESUME) viewModel.refresh()
        }
        owner.lifecycle.addObserver(observer)
        QuizLifecycleObserverDisposable(owner, observer)
    }
    // Leaving the page hides the quiz and stops a reward wait.
    DisposableEffect(viewModel) { QuizViewModelDisposable(viewModel) }
    // No interstitial may cover a packet that is open or being paid.
    val packetOpen = viewModel.answerReward != null || viewModel.dailyReward != null || viewModel.receipt != null
    // A remembered token identifies this screen's block to AdDisplayCoordinator and stays the same
    // object across recompositions.
    val interstitialGuard = remember { Any() }
    // Keyed on packetOpen: becoming true blocks with the token, and each change, or leaving the
    // page, runs QuizInterstitialGuardDisposable with that same token.
    DisposableEffect(packetOpen) {
        if (packetOpen) AdDisplayCoordinator.blockInterstitial(interstitialGuard, true)
        QuizInterstitialGuardDisposable(interstitialGuard)
    }
    // Keyed on the text, so each message gives one toast; clearMessage is called once the toast is
    // shown.
    viewModel.message?.let { text ->
        LaunchedEffect(text) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
            viewModel.clearMessage()
        }
    }
    val state = viewModel.state
    Box(
        Modifier
            .fillMaxSize()
            .background(Color(0xFFFFF7E8))
            .testTag("quiz-page")
            // Any press on the page counts as quiz activity for the interstitial pacing.
            .pointerInput(Unit) { awaitPointerEventScope { with(QuizContentPointerWatch) { invoke() } } },
    ) {
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                onBack?.let {
                    IconButton(onClick = it) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
                }
                Text("答题领金币", Modifier.weight(1f).padding(8.dp), color = Ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                // Today's packet button appears only when the round reports it available, and it
                // is disabled while the view model is busy.
                if (state?.dailyAvailable == true) {
                    TextButton(onClick = viewModel::openDailyReward, enabled = !viewModel.busy) {
                        Text("今日红包", color = Brand, fontWeight = FontWeight.Bold)
                    }
                }
            }
            RewardAdCountdownHint(rememberRewardAdWaitSeconds())
            // The line can be tapped to check the pending reward unless the view model is busy;
            // its text switches while a confirmation is in flight.
            if (viewModel.hasPendingConfirmation) {
                Text(
                    text = if (viewModel.confirmingReward) "奖励确认中…" else "有奖励待确认，点击查看",
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !viewModel.busy, onClick = viewModel::checkPendingReward)
                        .padding(10.dp),
                    color = Brand,
                    fontSize = 13.sp,
                )
            }
            when {
                // The error shows only when no round is loaded; once a round is on screen, a later
                // failure leaves the question card in place.
                state == null && viewModel.loadError != null -> Column(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(viewModel.loadError.orEmpty(), color = Faint)
                    TextButton(onClick = viewModel::refresh, content = `ComposableSingletons$QuizScreenKt`.`lambda-1`)
                }
                state == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                else -> QuizQuestionCard(state, viewModel)
            }
        }
        // The flying packets need three things: the round's flag, canTapFlying, and an activity,
        // because opening one starts an ad that needs a host activity.
        if (state?.flyingAvailable == true && viewModel.canTapFlying && activity != null) {
            QuizFlyingPacket(onOpen = { viewModel.watchAd(activity, QuizRewardSource.FLYING) })
        }
    }
    // Both dialogs share this one flag, which is true while a reward operation runs or an ad is
    // playing.
    val busy = viewModel.rewardOperationActive || viewModel.adPlaying
    // The answer packet closes through cancelReward and the daily packet through closeDailyReward;
    // each opens through watchAd with its own source.
    viewModel.answerReward?.let { reward ->
        RewardPacketDialog(
            title = "答题红包",
            reward = reward,
            busy = busy,
            onOpen = { activity?.let { viewModel.watchAd(it, QuizRewardSource.ANSWERS) } },
            onClose = viewModel::cancelReward,
        )
    }
    viewModel.dailyReward?.let { reward ->
        RewardPacketDialog(
            title = "今日金币红包",
            reward = reward,
            busy = busy,
            onOpen = { activity?.let { viewModel.watchAd(it, QuizRewardSource.DAILY) } },
            onClose = viewModel::closeDailyReward,
        )
    }
    // Drawn last, so a receipt sits above any packet dialog that is still present.
    viewModel.receipt?.let { receipt -> RewardReceiptDialog(receipt, onClose = viewModel::closeReceipt) }
}
