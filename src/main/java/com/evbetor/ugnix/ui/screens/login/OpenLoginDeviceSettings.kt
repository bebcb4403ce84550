package com.evbetor.ugnix.ui.screens.login

import android.content.Context
import android.content.Intent
import android.provider.Settings

/**
 * Opens the system privacy settings, or the settings home where a device has no privacy page.
 * False when neither can be started, so the caller tells the user to open them by hand.
 */
fun openLoginDeviceSettings(context: Context): Boolean =
    listOf(Settings.ACTION_PRIVACY_SETTINGS, Settings.ACTION_SETTINGS).any { action ->
        val intent = Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.resolveActivity(context.packageManager) != null &&
            runCatching { context.startActivity(intent) }.isSuccess
    }
