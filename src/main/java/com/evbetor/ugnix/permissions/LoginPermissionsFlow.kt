/*
 * Runs a login-time permission request as a phase machine kept in LoginPermissionsViewModel, and
 * this composable only reacts to the phase it collects. begin starts the flow for a token. In
 * SYSTEM the platform prompt runs once and its result goes back through complete. DENIED shows a
 * dialog for retry, settings or cancel. COMPLETE and CANCELLED call the caller's callbacks only
 * when finish or consumeCancellation return true.
 */
package com.evbetor.ugnix.permissions

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.evbetor.ugnix.R
import com.evbetor.ugnix.sim.simPhonePermissionsGranted
import com.evbetor.ugnix.ui.components.PauseAdsForAction

@Composable
fun LoginPermissionsFlow(token: String, onConfirmLogin: () -> Boolean,
    onComplete: () -> Unit, onCancel: () -> Unit,
    viewModel: LoginPermissionsViewModel = hiltViewModel(),
) {
    // A plain value, so each effect below acts on the phase it is keyed on: read through the State,
    // the INITIAL effect saw SYSTEM and asked for the permissions a second time.
    val phase = viewModel.phase.collectAsStateWithLifecycle().value
    // Lets the effect below act only while the screen is resumed.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed by phase so a new SYSTEM phase can launch the system prompt again.
    var launched by rememberSaveable(token, phase) { mutableStateOf(false) }
    // The granted map is ignored here, and the outcome is left to complete(token).
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        viewModel.complete(token)
    }
    // Holding the latest callbacks lets the long-running effect call them without restarting when
    // the caller passes new lambdas.
    val complete = rememberUpdatedState(onComplete)
    val confirm = rememberUpdatedState(onConfirmLogin)
    val cancel = rememberUpdatedState(onCancel)
    LaunchedEffect(token) { viewModel.begin(token) }
    // The effect restarts when phase, token or lifecycle changes. repeatOnLifecycle runs the when
    // block again on each return to RESUMED, so coming back from the settings screen rechecks
    // DENIED.
    LaunchedEffect(phase, token, lifecycle) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { when (phase) {
            // The launched flag stops the prompt from reopening on every resume within one SYSTEM
            // phase.
            LoginPermissionPhase.SYSTEM -> if (!launched) {
                launched = true
                // With nothing to ask, or if launch throws, the flow still reaches complete, so it
                // cannot stall in SYSTEM.
                if (viewModel.permissions.isEmpty()) viewModel.complete(token)
                else try { launcher.launch(viewModel.permissions.toTypedArray()) }
                catch (e: Exception) { viewModel.complete(token) }
            }
            LoginPermissionPhase.DENIED -> if (simPhonePermissionsGranted(viewModel.appContext)) viewModel.complete(token)
            // The view model gets the confirm callback and decides whether to call it; onComplete
            // runs only when finish returns true.
            LoginPermissionPhase.COMPLETE -> if (viewModel.finish(token, confirm.value)) complete.value()
            LoginPermissionPhase.CANCELLED -> if (viewModel.consumeCancellation(token)) cancel.value()
            else -> Unit
        } }
    }
    PauseAdsForAction()
    if (phase == LoginPermissionPhase.DENIED) {
        val context = LocalContext.current
        // runCatching drops a failure to open the app's details page, and the dialog stays up.
        PhonePermissionDeniedDialog(onRetry = { viewModel.request(token) },
            onSettings = {
                runCatching { context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.packageName)))
                }
            },
            onCancel = { viewModel.cancel(token) },
        )
    }
}

@Composable
fun PhonePermissionDeniedDialog(onRetry: () -> Unit, onSettings: () -> Unit, onCancel: () -> Unit) {
    // Tapping outside does nothing, but a dismiss request such as back counts as cancel.
    AlertDialog(onDismissRequest = onCancel, properties = DialogProperties(dismissOnClickOutside = false),
        confirmButton = { TextButton(onClick = onSettings, modifier = Modifier.testTag("phone-permission-settings")) {
            Text(stringResource(R.string.permissions_phone_open_settings)) } },
        dismissButton = { Row {
            TextButton(onClick = onCancel) { Text(stringResource(R.string.action_cancel)) }
            TextButton(onClick = onRetry, modifier = Modifier.testTag("phone-permission-retry")) {
                Text(stringResource(R.string.permissions_phone_grant)) }
        } },
        title = { Text(stringResource(R.string.permissions_phone_denied_title)) },
        text = { Text(stringResource(R.string.permissions_phone_denied_message)) },
    )
}
