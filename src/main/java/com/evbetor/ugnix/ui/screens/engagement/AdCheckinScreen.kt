/*
 * Drives the daily check-in page from AdCheckinViewModel. A lifecycle observer refreshes on each
 * resume and releases the prepared ad on each pause, a keyed effect prepares the next video
 * whenever the config or host activity changes, and one-shot messages become toasts. The body is
 * the check-in content, a load error with retry, or a spinner, and the reward receipt dialog is
 * layered over whichever one shows. The today and tomorrow video buttons are each built from their
 * own set of small play, complete and cancel wrappers around the view model.
 */
package com.evbetor.ugnix.ui.screens.engagement

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.evbetor.ugnix.ui.components.RewardReceiptDialog
import com.evbetor.ugnix.ui.components.adActivity

/**
 * Daily check-in (route checkin, or the third main tab): watch the day's videos to unlock the cash
 * packet, then claim it to WeChat; tomorrow's packet can be unlocked ahead. The next video's ad is
 * prepared while the page is resumed.
 */
@Composable
fun AdCheckinScreen(viewModel: AdCheckinViewModel = hiltViewModel()) {
    val context = LocalContext.current
    // adActivity may yield null; the prepare effect then does nothing, because preparing a video
    // needs a host activity.
    val activity = context.adActivity()
    val owner = LocalLifecycleOwner.current
    val config by viewModel.config.collectAsState()
    val message by viewModel.message.collectAsState()
    // Keyed on owner and viewModel. The cleanup is handed to AdCheckinViewModelDisposable, which
    // receives the owner, the observer and the view model for when a key changes or the screen
    // leaves.
    DisposableEffect(owner, viewModel) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.refresh()
            if (event == Lifecycle.Event.ON_PAUSE) viewModel.releasePreparation()
        }
        owner.lifecycle.addObserver(observer)
        AdCheckinViewModelDisposable(owner, observer, viewModel)
    }
    // The video to prepare is the one a tap would play next: today's, then tomorrow's.
    LaunchedEffect(config, activity) {
        // Both keys must be present; a null config or activity ends this run, and the effect runs
        // again once either key changes.
        val current = config ?: return@LaunchedEffect
        val host = activity ?: return@LaunchedEffect
        // At most one video is prepared per run. With today locked, it is today's. With today
        // unlocked, it is tomorrow's, but only if preview is enabled and tomorrow is still locked.
        // Otherwise nothing is prepared.
        when {
            !current.unlocked -> viewModel.prepareVideo(host, "today")
            current.tomorrowPreviewEnabled && !current.tomorrowUnlocked -> viewModel.prepareVideo(host, "tomorrow")
        }
    }
    // Keyed on the text, so one message gives one toast even across recompositions; clearMessage
    // is called once the toast is shown.
    message?.let { text ->
        LaunchedEffect(text) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
            viewModel.clearMessage()
        }
    }
    val current = config
    when {
        // A loaded config is checked before loadError, so a failed refresh leaves the existing
        // page on screen.
        current != null -> CheckinMachineContent(
            current = current,
            claiming = viewModel.claiming,
            onClaim = { viewModel.claim(context, AdCheckinIntNoOp) },
            todayVideo = { modifier, enabled, face ->
                RewardVideoButton(
                    modifier, enabled, AdCheckinPlayToday(viewModel), AdCheckinCompleteDefault(viewModel),
                    AdCheckinCancelToday(viewModel), face,
                )
            },
            tomorrowVideo = { modifier, enabled, face ->
                RewardVideoButton(
                    modifier, enabled, AdCheckinPlayTomorrow(viewModel), AdCheckinCompleteTomorrow(viewModel),
                    AdCheckinCancelTomorrow(viewModel), face,
                )
            },
            inlineBanner = `ComposableSingletons$EngagementScreensKt`.`lambda-2`,
        )
        // Only reached with no config: the error text with a retry that calls refresh again.
        viewModel.loadError != null -> Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(viewModel.loadError.orEmpty(), color = Faint)
            TextButton(onClick = viewModel::refresh, content = `ComposableSingletons$EngagementScreensKt`.`lambda-1`)
        }
        else -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }
    // The receipt dialog is drawn after the when block, so it appears over the content, the error
    // or the spinner alike.
    viewModel.receipt?.let { receipt -> RewardReceiptDialog(receipt, onClose = viewModel::closeReceipt) }
}
