package com.evbetor.ugnix.ui.screens.risk

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Request code of the entry gate's notification request; MainActivity forwards 1001/1002 elsewhere. */
private const val POST_NOTIFICATIONS_REQUEST = 1003

/**
 * The entry gate's "runtime_permissions" action. On Android 13+ it asks for POST_NOTIFICATIONS
 * while the system may still show its prompt; once granted, or after the user refused it for good,
 * only the app's notification settings can change it, so those open instead. The gate re-checks
 * on return either way.
 */
fun requestRequiredPostNotificationsPermission(activity: Activity) {
    val permission = Manifest.permission.POST_NOTIFICATIONS
    val prefs = activity.getSharedPreferences("entry_gate_permissions", Activity.MODE_PRIVATE)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
        ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED &&
        // The first request, or a refusal the system still lets us explain, shows the prompt.
        (!prefs.getBoolean("notifications_asked", false) ||
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
    ) {
        prefs.edit().putBoolean("notifications_asked", true).apply()
        ActivityCompat.requestPermissions(activity, arrayOf(permission), POST_NOTIFICATIONS_REQUEST)
        return
    }
    val notificationSettings = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
    val appDetails = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${activity.packageName}"))
    listOf(notificationSettings, appDetails).firstOrNull { runCatching { activity.startActivity(it) }.isSuccess }
}
