/*
 * Reads the phone numbers of active SIM subscriptions by adapting Android telephony services to a
 * SimPhoneSource handed to collectSimPhones. The permission helpers choose the runtime permissions
 * by API level and report whether all of them are granted.
 */
package com.evbetor.ugnix.sim

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat

/**
 * READ_PHONE_NUMBERS exists only from API 26, so older releases request READ_PHONE_STATE alone.
 */
internal fun simPhonePermissions(): Array<String> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_PHONE_NUMBERS,
    ) else arrayOf(Manifest.permission.READ_PHONE_STATE)

internal fun simPhonePermissionsGranted(context: Context): Boolean =
    simPhonePermissions().all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

internal fun readSimPhones(context: Context): SimPhoneSnapshot {
    val manager = context.getSystemService(SubscriptionManager::class.java)
    // active() fills this list and number() searches it on releases below 33, so if active() has
    // not run first, number() falls through to line1Number.
    var subscriptions: List<SubscriptionInfo> = emptyList()
    return collectSimPhones(object : SimPhoneSource {
        override fun supported(): Boolean =
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) && manager != null
        override fun permitted(): Boolean = simPhonePermissionsGranted(context)
        override fun active(): List<ActiveSim> {
            subscriptions = manager?.activeSubscriptionInfoList ?: emptyList()
            return subscriptions.map { ActiveSim(it.simSlotIndex, it.subscriptionId) }
        }
        override fun number(subscriptionId: Int): String? {
            // From API 33, SubscriptionManager.getPhoneNumber is used directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return manager?.getPhoneNumber(subscriptionId)
            // Older releases: use the number cached on the subscription, else the line-1 number.
            subscriptions.firstOrNull { it.subscriptionId == subscriptionId }?.number
                ?.takeIf { it.isNotBlank() }?.let { return it }
            return context.getSystemService(TelephonyManager::class.java)
                ?.createForSubscriptionId(subscriptionId)?.line1Number
        }
    })
}
