/*
 * Works out which optional runtime permissions to ask for, based on the "adDataCollection" section
 * of a policy JSON. It skips any permission already granted or already marked as requested in
 * "ad_optional_info", so each one is asked for at most once. Nearby-device permissions are added
 * on from NearbyDevicePermissions. After a request, callers record it with markRequested, which
 * updates both stores.
 */
package com.evbetor.ugnix.ads

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import com.evbetor.ugnix.permissions.NearbyDevicePermissions

import org.json.JSONObject

object AdOptionalInfoPermissions {
    private const val PREFS = "ad_optional_info"
    private const val REQUESTED_PREFIX = "system_requested_"

    /**
     * If the section is missing, an empty object is used, so the phone option reads false and
     * locationLevel reads "off".
     */
    fun options(policy: JSONObject) = policy.optJSONObject("adDataCollection") ?: JSONObject()

    fun pendingRuntimePermissions(context: Context, policy: JSONObject): List<String> {
        // Consent and review mode are checked here, so the call below keeps reviewMode at its
        // default of false.
        if (!AdConsent.accepted(context) || DeviceRiskPermissions.isReviewMode(context)) return emptyList()
        val options = options(policy)
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // The location result is kept in order with coarse before fine. Nearby-device entries
        // always come after it.
        return permissionPlan(
            phoneEnabled = options.optBoolean("carrierAndPhoneState"),
            locationLevel = options.optString("locationLevel", "off"),
            sdkInt = Build.VERSION.SDK_INT,
            granted = { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED },
            requested = { prefs.getBoolean(REQUESTED_PREFIX + it, false) },
        ) + NearbyDevicePermissions.pending(context)
    }

    internal fun permissionPlan(
        phoneEnabled: Boolean,
        locationLevel: String,
        sdkInt: Int,
        granted: (String) -> Boolean,
        requested: (String) -> Boolean,
        reviewMode: Boolean = false,
    ): List<String> {
        if (reviewMode) return emptyList()
        val result = mutableListOf<String>()
        if (phoneEnabled && !granted(Manifest.permission.READ_PHONE_STATE) &&
            !requested(Manifest.permission.READ_PHONE_STATE)) {
            result += Manifest.permission.READ_PHONE_STATE
        }
        // Both "coarse" and "precise" need coarse location. Any other value, including "off", adds
        // no location permission.
        if (locationLevel == "coarse" || locationLevel == "precise") {
            if (!granted(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                !requested(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                result += Manifest.permission.ACCESS_COARSE_LOCATION
            }
        }
        if (locationLevel == "precise" &&
            !granted(Manifest.permission.ACCESS_FINE_LOCATION) &&
            !requested(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Fine location is only asked for together with or after coarse location
            if (granted(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                Manifest.permission.ACCESS_COARSE_LOCATION in result) {
                // From Android 12, fine location must be requested together with coarse, so coarse
                // is added even if already granted. With "precise" and coarse granted but not
                // fine, SDK 31 gives [COARSE, FINE] and SDK 30 gives [FINE]. If coarse was asked
                // for before, was denied and is not granted, fine is skipped.
                if (sdkInt >= Build.VERSION_CODES.S &&
                    Manifest.permission.ACCESS_COARSE_LOCATION !in result) {
                    result += Manifest.permission.ACCESS_COARSE_LOCATION
                }
                result += Manifest.permission.ACCESS_FINE_LOCATION
            }
        }
        return result
    }

    /**
     * Reads the same key that pendingRuntimePermissions checks.
     */
    fun wasRequested(context: Context, permission: String): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getBoolean(REQUESTED_PREFIX + permission, false)

    /**
     * Writes one flag per permission in a single edit, then passes the same collection on to
     * NearbyDevicePermissions. If this is never called, denied permissions show up again as
     * pending.
     */
    fun markRequested(context: Context, permissions: Collection<String>) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().apply {
            permissions.forEach { putBoolean(REQUESTED_PREFIX + it, true) }
        }.apply()
        NearbyDevicePermissions.markRequested(context, permissions)
    }
}
