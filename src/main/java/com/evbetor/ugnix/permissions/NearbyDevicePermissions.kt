/*
 * Works out which nearby-device permissions still need a system prompt and remembers which were
 * already asked, so each is requested at most once. pending reads consent, device features, grants
 * and stored flags, then hands them to permissionPlan, which makes the decision. markRequested
 * stores the flags. A permission keeps coming back from pending until it is granted or recorded by
 * markRequested.
 */
package com.evbetor.ugnix.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.evbetor.ugnix.ads.AdConsent

object NearbyDevicePermissions {
    const val DISCLOSURE =
        "附近 Wi-Fi 设备权限仅在 Android 13 及以上通过系统弹窗申请。位置权限会单独申请；拒绝附近 Wi-Fi 设备授权不影响进入应用，也不会反复提示。"

    private const val PREFS = "nearby_device_permissions"
    /**
     * The key is this prefix plus the permission name, one boolean per permission.
     */
    private const val REQUESTED = "requested_"

    fun pending(context: Context): List<String> {
        // Without ad consent, no permission is ever proposed.
        if (!AdConsent.accepted(context)) return emptyList()
        val packageManager = context.packageManager
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A device without FEATURE_WIFI gets an empty plan.
        val hasNearbyWifiFeature = packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI)
        return permissionPlan(
            sdkInt = Build.VERSION.SDK_INT,
            wifi = hasNearbyWifiFeature,
            granted = { permission ->
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
            },
            requested = { permission -> prefs.getBoolean(REQUESTED + permission, false) },
        )
    }

    /**
     * Grant and request checks come in as functions, so the decision needs no Context. Example:
     * sdkInt 33, wifi true, neither granted nor requested gives [NEARBY_WIFI_DEVICES]; sdkInt 32
     * gives an empty list.
     */
    internal fun permissionPlan(
        sdkInt: Int,
        wifi: Boolean,
        granted: (String) -> Boolean,
        requested: (String) -> Boolean,
    ): List<String> {
        val required = buildList {
            if (sdkInt >= Build.VERSION_CODES.TIRAMISU && wifi) {
                add(Manifest.permission.NEARBY_WIFI_DEVICES)
            }
        }
        // A permission is dropped if it is granted or was asked before.
        return required.filterNot { granted(it) || requested(it) }
    }

    fun markRequested(context: Context, permissions: Collection<String>) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().apply {
            // Only NEARBY_WIFI_DEVICES is flagged, and any other permission in the collection is
            // ignored.
            permissions.filter { it == Manifest.permission.NEARBY_WIFI_DEVICES }.forEach {
                putBoolean(REQUESTED + it, true)
            }
            // Writes asynchronously, but the in-memory preferences update at once for later
            // pending calls.
            apply()
        }
    }
}
