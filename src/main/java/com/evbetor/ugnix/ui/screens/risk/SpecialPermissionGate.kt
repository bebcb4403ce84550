package com.evbetor.ugnix.ui.screens.risk

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evbetor.ugnix.permissions.SpecialAppPermissions

/**
 * The host of [SpecialAppPermissions]: while it is composed, ALL_FILES / USAGE_ACCESS requests can
 * be made, and each shows here with its rationale over [content]. "去授权" opens the system page;
 * the answer is read when the activity resumes after leaving for it. Without a host, requests
 * answer false at once.
 */
@Composable
fun SpecialPermissionGate(content: @Composable () -> Unit) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val host = remember { Any() }
    DisposableEffect(lifecycleOwner) {
        SpecialAppPermissions.attachHost(host)
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> SpecialAppPermissions.hostPaused()
                Lifecycle.Event.ON_RESUME -> SpecialAppPermissions.hostResumed(context)
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            // A rotation keeps the request for the next host; leaving for good refuses it.
            SpecialAppPermissions.detachHost(host, (context as? Activity)?.isChangingConfigurations == true)
        }
    }
    content()
    val request by SpecialAppPermissions.pending.collectAsStateWithLifecycle()
    val current = request ?: return
    AlertDialog(
        onDismissRequest = { SpecialAppPermissions.dismiss(current.id) },
        title = { Text("开启“${current.permission.title}”") },
        text = { Text(SpecialAppPermissions.rationale(current), Modifier.verticalScroll(rememberScrollState())) },
        confirmButton = {
            TextButton(onClick = {
                if (current.settingsOpened) {
                    // Back without the activity having paused: read the answer now.
                    SpecialAppPermissions.returnedFromSettings(context, current.id)
                } else if (SpecialAppPermissions.openSettings(current.id)) {
                    val opened = SpecialAppPermissions.settingsIntents(context, current.permission)
                        .any { runCatching { context.startActivity(it) }.isSuccess }
                    if (!opened) {
                        Toast.makeText(context, "未能打开系统设置，请在手机设置中手动开启", Toast.LENGTH_LONG).show()
                        SpecialAppPermissions.dismiss(current.id)
                    }
                }
            }) { Text(if (current.settingsOpened) "我已开启" else "去授权") }
        },
        dismissButton = { TextButton(onClick = { SpecialAppPermissions.dismiss(current.id) }) { Text("暂不开启") } },
    )
}
