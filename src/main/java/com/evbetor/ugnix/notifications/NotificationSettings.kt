/*
 * Asks once for the notification permission while enabled: after each resume it waits 800 ms, goes
 * on only if MessageNotifications.beginFirstPermissionRequest returns true, then on Android 13 and
 * later launches the system dialog unless the permission is already granted. The dialog's answer
 * is saved through MessageNotifications.setEnabled.
 */
package com.evbetor.ugnix.notifications

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.delay

@Composable
fun NotificationPermissionPrompt(enabled: Boolean) {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // A denial passes false here, so the saved setting follows the user's choice.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        MessageNotifications.setEnabled(context, granted)
    }
    // Changing enabled or lifecycle cancels and restarts this effect; when enabled is false
    // nothing runs.
    LaunchedEffect(enabled, lifecycle) {
        if (!enabled) return@LaunchedEffect
        // The block restarts on every resume and is cancelled when the screen leaves RESUMED, so
        // pausing during the delay skips that pass.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // Brief pause after each resume before deciding whether to prompt.
            delay(800)
            // This runs before the SDK check, so it is called on older Android too.
            if (!MessageNotifications.beginFirstPermissionRequest(context)) return@repeatOnLifecycle
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return@repeatOnLifecycle
            val permission = Manifest.permission.POST_NOTIFICATIONS
            // An already granted permission ends the pass without showing a dialog.
            if (ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                return@repeatOnLifecycle
            }
            launcher.launch(permission)
        }
    }
}
