package com.evbetor.ugnix.ui.screens.risk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast

/**
 * Sends the user to this app's "install unknown apps" switch (Android 8+), which the
 * "install_apps" and "restricted_settings" issues ask for; older phones get the app details page.
 */
fun Activity.requestInstallPackagesPermission() {
    val action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES
    } else {
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    }
    runCatching { startActivity(Intent(action, Uri.parse("package:$packageName"))) }.onFailure {
        Toast.makeText(this, "未能打开设置，请在手机设置中按提示手动处理", Toast.LENGTH_LONG).show()
    }
}
