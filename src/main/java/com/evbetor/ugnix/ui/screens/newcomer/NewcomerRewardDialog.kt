/*
 * Shows the newcomer reward popup from the view model's state: check() asks once per view model
 * instance, a non-null offer puts up the dialog, and a non-null receipt puts up the receipt
 * dialog. While an offer is present, one remembered guard key is passed to AdDisplayCoordinator to
 * block both interstitials and reward preparation. A lifecycle observer asks the view model to
 * prepare the ad whenever the screen resumes. Watching, dismissing and closing the receipt all go
 * back to the view model, and its busy, playing and error fields decide what the buttons and texts
 * show.
 */
package com.evbetor.ugnix.ui.screens.newcomer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ui.components.RewardReceiptDialog
import com.evbetor.ugnix.ui.components.adActivity

/**
 * The newcomer reward popup for the main screen: asks the backend once whether a newcomer packet
 * is offered, and shows it until it is watched for or dismissed; then the receipt. While the offer
 * is up no interstitial shows and no other reward ad is prepared, and its own ad is prepared on
 * each resume.
 */
@Composable
fun NewcomerRewardDialog(viewModel: NewcomerRewardViewModel = hiltViewModel()) {
    // May be null; every ad call below goes through activity?.let, so without an activity, prepare
    // and watch are skipped and the watch button does nothing.
    val activity = LocalContext.current.adActivity()
    val owner = LocalLifecycleOwner.current
    // Keyed on the view model, so check runs once when this enters composition and again only for
    // a different instance, not on recomposition.
    LaunchedEffect(viewModel) { viewModel.check() }
    // Whatever NewcomerRewardViewModelDisposable does runs when this leaves composition or the
    // view model instance changes.
    DisposableEffect(viewModel) { NewcomerRewardViewModelDisposable(viewModel) }
    // With no offer, there is no guard, no resume observer and no dialog; the receipt below is
    // handled outside this branch.
    viewModel.offer?.let { offer ->
        val guard = remember { Any() }
        // The guard is remembered inside the offer branch, so each time an offer appears it is a
        // new object, and the same key is passed to both block calls below.
        DisposableEffect(guard) {
            AdDisplayCoordinator.blockInterstitial(guard, true)
            AdDisplayCoordinator.blockRewardPreparation(guard, true)
            // The returned object is the effect's dispose side, run when the offer branch leaves
            // composition.
            NewcomerRewardGuardDisposable(guard)
        }
        // Keyed on owner and offer, so a new offer value removes the old observer and adds a fresh
        // one.
        DisposableEffect(owner, offer) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) activity?.let(viewModel::prepare)
            }
            // An observer added to an already resumed lifecycle is sent the events up to the
            // current state at once, so prepare also runs as soon as the offer shows, not only on
            // later resumes.
            owner.lifecycle.addObserver(observer)
            NewcomerRewardOwnerDisposable(owner, observer)
        }
        // Back press calls dismiss; taps outside the dialog are ignored because
        // dismissOnClickOutside is off.
        Dialog(
            onDismissRequest = viewModel::dismiss,
            properties = DialogProperties(dismissOnClickOutside = false),
        ) {
            // The test tag lets UI tests find the popup.
            Surface(
                modifier = Modifier.testTag("newcomer-reward"),
                shape = RoundedCornerShape(24.dp),
                color = Color(0xFFE9483A),
            ) {
                Column(
                    modifier = Modifier.padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text("新人红包", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Row(verticalAlignment = Alignment.Top) {
                        // Coin amount from the offer, drawn large and pale gold, with the unit
                        // text beside it pushed down 20dp to sit near its baseline.
                        Text("${offer.coins}", color = Color(0xFFFFE6A6), fontSize = 36.sp, fontWeight = FontWeight.Black)
                        Text("金币", Modifier.padding(start = 4.dp, top = 20.dp), color = Color(0xFFFFE6A6), fontSize = 13.sp)
                        Surface(shape = RoundedCornerShape(6.dp), color = Color(0xFFFFE6A6), contentColor = Color(0xFFA24623), content = maximumBadgeLabel)
                    }
                    Text("看一个视频即可领取，金币直接到账", color = Color.White, fontSize = 13.sp)
                    // The error line appears only while the view model holds a non-null error.
                    viewModel.error?.let { Text(it, color = Color(0xFFFFE6A6), fontSize = 13.sp) }
                    // Disabled while busy; the label below switches to the in-progress text at the
                    // same time.
                    Button(
                        onClick = { activity?.let(viewModel::watch) },
                        enabled = !viewModel.busy,
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFFD86B), contentColor = Color(0xFFA24623)),
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(if (viewModel.busy) "领取中…" else "看视频领取", fontWeight = FontWeight.Bold)
                    }
                    // Cancel is disabled while the ad is playing, so the offer cannot be closed
                    // from this button mid-video.
                    TextButton(onClick = viewModel::dismiss, enabled = !viewModel.playing, content = cancelButtonLabel)
                }
            }
        }
    }
    // Outside the offer branch, so a receipt can be shown after the offer is gone.
    viewModel.receipt?.let { receipt -> RewardReceiptDialog(receipt, onClose = viewModel::closeReceipt) }
}
