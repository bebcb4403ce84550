/*
 * Gates the app's content behind an entry decision. The risk decision from the view model is
 * combined with the global account-blocked state, and a non-null blocked value takes precedence.
 * The decision is checked each time the screen resumes and every 30 seconds while it stays
 * resumed. A null or allowed decision renders the wrapped content; any other decision replaces it
 * with a full blocking screen that lists the issues, maps each issue's action string to a settings
 * page or permission request, and offers re-check and exit buttons. A saved flag swaps in the
 * customer-service composable ahead of both views.
 */
package com.evbetor.ugnix.ui.screens.risk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Security
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.evbetor.ugnix.ads.AppEntryDecision
import com.evbetor.ugnix.ads.DeviceRiskPermissions
import com.evbetor.ugnix.data.auth.AccountAccessState
import com.evbetor.ugnix.sim.simPhonePermissionsGranted
import com.evbetor.ugnix.ui.components.SilentCheckContent
import com.evbetor.ugnix.ui.screens.settings.OnlineUpdateAction
import kotlinx.coroutines.delay

/**
 * Defaults to false, so any composable that reads it outside the gate's provider sees entry as
 * unverified.
 */
val LocalAppEntryVerified = staticCompositionLocalOf { false }

@Composable
fun AppEntryGate(
    model: AppEntryGateViewModel = hiltViewModel(),
    customerService: @Composable (onBack: () -> Unit) -> Unit = {},
    content: @Composable () -> Unit,
) {
    val riskDecision by model.decision.collectAsState()
    val blocked by AccountAccessState.blocked.collectAsState()
    // A non-null blocked value replaces the risk decision with one that carries that value as its
    // error and has accountBlocked set. A blocked account therefore reaches the block screen even
    // when the risk check itself allowed entry.
    val decision = blocked?.let { AppEntryDecision(error = it, accountBlocked = true) } ?: riskDecision
    val checking by model.checking.collectAsState()
    val context = LocalContext.current
    val activity = context as? Activity
    val lifecycleOwner = LocalLifecycleOwner.current
    // rememberSaveable keeps the customer-service view open across configuration changes and
    // process recreation.
    var showCustomerService by rememberSaveable { mutableStateOf(false) }

    // With toAppDetails, a package URI for this app is attached, which the app-details and
    // battery-optimization intents need. Any exception from startActivity, such as no activity
    // handling the action, shows a long toast instead of crashing.
    fun settings(action: String, toAppDetails: Boolean = false) {
        try {
            context.startActivity(Intent(action).apply {
                if (toAppDetails) data = Uri.parse("package:${context.packageName}")
            })
        } catch (e: Exception) {
            Toast.makeText(context, "未能打开设置，请在手机设置中按提示手动处理", Toast.LENGTH_LONG).show()
        }
    }

    // repeatOnLifecycle cancels the block when the screen leaves RESUMED and starts it again on
    // resume. The first check therefore runs every time the user comes back, for example from a
    // settings page opened below.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // Re-check right after returning to the app, then periodically while resumed.
            val needImmediateLogin = DeviceRiskPermissions.phonePermissionRequired(context) &&
                !simPhonePermissionsGranted(context)
            // Only this first check of each resume passes needImmediateLogin, which is true when
            // phone permissions are required but not yet granted. The periodic checks use the
            // method's default argument.
            model.check(needImmediateLogin)
            // The loop ends only when the RESUMED scope is cancelled. With delay(30_000), a screen
            // resumed for two minutes gets four periodic checks after the first one.
            while (true) {
                delay(30_000)
                model.check()
            }
        }
    }

    // This branch comes before any decision handling, so it wins even over the block screen. Back,
    // or the callback passed to customerService, only clears the flag and returns to the gate.
    if (showCustomerService) {
        BackHandler { showCustomerService = false }
        customerService { showCustomerService = false }
        return
    }

    // Decision still pending or entry allowed: show the regular content.
    if (decision == null || decision.allowed) {
        // While the decision is still null, the content is rendered but reported as unverified.
        // Only an allowed decision sets the local to true.
        val verifiedAndAllowed = decision != null && decision.allowed
        CompositionLocalProvider(LocalAppEntryVerified provides verifiedAndAllowed) {
            SilentCheckContent(verifiedAndAllowed, content)
        }
        return
    }

    // On the block screen, back finishes the activity instead of revealing whatever lies behind
    // the gate.
    BackHandler { activity?.finish() }
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(
            Modifier.fillMaxSize().systemBarsPadding()
                .verticalScroll(rememberScrollState()).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(32.dp))
            Icon(Icons.Outlined.Security, null, Modifier.size(52.dp), tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.height(18.dp))
            Text(
                if (decision.accountBlocked) "账号已被封禁" else "暂时无法进入 App",
                fontSize = 23.sp, fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(12.dp))
            Text(
                if (decision.accountBlocked) "请联系平台管理员申诉，解除封禁后可重新检测。" else "请按下方提示处理，完成后重新检测。",
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // The error text is shown only when the decision carries one; a blocked account always
            // has one from the override above.
            decision.error?.let { Text(it, Modifier.padding(vertical = 20.dp)) }
            decision.issues.forEach { issue ->
                Card(Modifier.fillMaxWidth().padding(top = 16.dp)) {
                    Column(Modifier.padding(18.dp)) {
                        Text(issue.title, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                        Text(
                            issue.message, Modifier.padding(top = 8.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        // A null action shows no button. "app_update" embeds the update component,
                        // which is fed by model::updateConfig. Every other action gets a text
                        // button labelled with actionLabel, or an empty string when that is null.
                        when (issue.action) {
                            null -> Unit
                            "app_update" -> OnlineUpdateAction(loadConfig = model::updateConfig, label = issue.actionLabel.orEmpty())
                            else -> TextButton({
                                when (issue.action) {
                                    "developer_options", "developer_settings" -> settings(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
                                    "usage_access" -> settings(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                                    "app_details" -> settings(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, true)
                                    "runtime_permissions" -> {
                                        // Requesting the notification permission needs an
                                        // Activity. When the context is not one, the button opens
                                        // the app-details page instead.
                                        val host = context as? Activity
                                        if (host != null) {
                                            requestRequiredPostNotificationsPermission(host)
                                        } else {
                                            settings(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, true)
                                        }
                                    }
                                    "battery" -> settings(
                                        Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, true
                                    )
                                    "install_apps", "restricted_settings" ->
                                        (context as? Activity)?.requestInstallPackagesPermission()
                                    // Try the vendor-specific page first, then fall back to the system one.
                                    "accessibility", "accessibility_settings" -> {
                                        // The vendor helper returns false when it could not open
                                        // its page, and only then is the standard accessibility
                                        // settings screen used.
                                        if (!context.openVendorAccessibilitySettings()) {
                                            settings(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                                        }
                                    }
                                    "adb" -> {
                                        // The same vendor-first order applies here, with the
                                        // system developer settings as the fallback.
                                        if (!context.openVendorDeveloperOptionsSettings()) {
                                            settings(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
                                        }
                                    }
                                    "turn_off_vpn_proxy", "turn_off_hotspot", "turn_off_wireless_display", "vpn_settings", "network_settings" ->
                                        settings(Settings.ACTION_WIRELESS_SETTINGS)
                                    else -> settings(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, true)
                                }
                            }) { Text(issue.actionLabel.orEmpty()) }
                        }
                        // This second button appears only for the vpnProxy issue and only when
                        // that issue has an action. Its label depends on Build.MANUFACTURER.
                        if (issue.key == "vpnProxy" && issue.action != null) {
                            // Extra shortcut to the system VPN settings.
                            TextButton({ context.openVpnSettings() }) {
                                Text(vpnQuickActionLabel(Build.MANUFACTURER))
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.height(24.dp))
            // The customer-service button exists only for blocked accounts; it flips the saved
            // flag, which takes over on the next composition.
            if (decision.accountBlocked) {
                Button(onClick = { showCustomerService = true },
                    Modifier.fillMaxWidth().height(48.dp)) { Text("联系客服") }
                Spacer(Modifier.height(12.dp))
            }
            // The button is disabled while a check is running, so repeated taps cannot queue
            // overlapping checks.
            Button({ model.check() }, Modifier.fillMaxWidth().height(48.dp), !checking) {
                Text("重新检测")
            }
            // When the context is not an Activity, activity is null and this button does nothing.
            TextButton({ activity?.finish() }, Modifier.padding(top = 8.dp)) { Text("退出 App") }
        }
    }
}
