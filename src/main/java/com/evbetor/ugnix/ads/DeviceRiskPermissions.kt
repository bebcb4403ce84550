/*
 * Gates runtime permission requests for ad device checks and optional device info behind a server
 * policy saved in the "risk_permissions" preferences. An Activity registers itself and a launcher
 * through attach. The ensure methods work out which permissions are missing on the calling thread,
 * post the request to that Activity's UI thread, then block on a one-count latch until complete
 * runs or a timeout passes. The pending field allows only one flow at a time, and a second caller
 * returns at once without waiting. Calling these methods on the main thread would block the UI
 * until the timeout.
 */
package com.evbetor.ugnix.ads

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import com.evbetor.ugnix.sim.simPhonePermissions
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject

internal object DeviceRiskPermissions {
    private const val PHONE_REQUIRED = "sim_phone_permission_required"
    private const val REVIEW_MODE = "review_mode"

    /**
     * Held weakly so this singleton does not keep a finished Activity alive.
     */
    private var host: WeakReference<Activity> = WeakReference(null)
    private var launch: ((Array<String>) -> Unit)? = null
    private var pending: CountDownLatch? = null

    @Synchronized
    fun attach(activity: Activity, request: (Array<String>) -> Unit) {
        host = WeakReference(activity)
        launch = request
    }

    @Synchronized
    fun detach(activity: Activity) {
        // The identity check stops a late detach from an old Activity from clearing a newer one
        // that attached after it.
        if (host.get() === activity) {
            host.clear()
            launch = null
            // Releases any thread still waiting on a request this Activity was handling.
            complete()
        }
    }

    @Synchronized
    fun complete() {
        // Clearing pending lets the next flow start, and a second call does nothing because
        // pending is already null.
        pending?.countDown()
        pending = null
    }

    fun applyPolicy(context: Context, policy: JSONObject) {
        // A missing "simPhonePermission" object or a missing "required" flag both store true,
        // because null != false and optBoolean defaults to true.
        val reviewMode = policy.optBoolean("reviewMode", false)
        context.getSharedPreferences("risk_permissions", Context.MODE_PRIVATE)
            .edit()
            .putBoolean(REVIEW_MODE, reviewMode)
            .putBoolean(
                PHONE_REQUIRED,
                policy.optJSONObject("simPhonePermission")?.optBoolean("required", true) != false
            )
            .apply()
        // Turning on review mode also clears ad SDK data.
        if (reviewMode) AdSdkDataAccess.clear()
    }

    fun isReviewMode(context: Context): Boolean =
        context.getSharedPreferences("risk_permissions", Context.MODE_PRIVATE).getBoolean(REVIEW_MODE, false)

    /**
     * Review mode overrides the stored flag, which defaults to true when no policy has been
     * applied yet.
     */
    fun phonePermissionRequired(context: Context): Boolean =
        !isReviewMode(context) &&
            context.getSharedPreferences("risk_permissions", Context.MODE_PRIVATE).getBoolean(PHONE_REQUIRED, true)

    fun ensure(context: Context, policy: JSONObject) {
        applyPolicy(context, policy)
        if (isReviewMode(context)) return
        // The optional-info request runs first and can block for up to 120 seconds before the
        // detection permissions are looked at.
        ensureOptionalInfo(context, policy)
        // An exempt policy skips the detection permissions, but optional info has already been
        // requested above.
        if (policy.optBoolean("exempt")) return
        val detection = policy.optJSONArray("detection") ?: return
        val wanted = mutableListOf<String>()
        for (index in 0 until detection.length()) {
            val item = detection.getJSONObject(index)
            if (!item.optBoolean("enabled")) continue
            // Example: enabled entries for "sim" and "geoCluster" give READ_PHONE_STATE plus
            // coarse and fine location.
            if (item.optString("key") == "sim") wanted += android.Manifest.permission.READ_PHONE_STATE
            if (item.optString("key") == "geoCluster") {
                wanted += android.Manifest.permission.ACCESS_COARSE_LOCATION
                wanted += android.Manifest.permission.ACCESS_FINE_LOCATION
            }
        }
        val preferences = context.getSharedPreferences("risk_permissions", Context.MODE_PRIVATE)
        // A permission is dropped once it is granted, once this flow has asked for it (saved as a
        // preference under its own name), or once the optional-info flow has requested it, so each
        // one is asked for at most once.
        val missing = wanted.distinct().filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED &&
                !preferences.getBoolean(it, false) &&
                !AdOptionalInfoPermissions.wasRequested(context, it)
        }.toMutableList()
        // From API 31, fine location must be requested together with coarse, so coarse is added
        // back when only coarse was filtered out.
        if (Build.VERSION.SDK_INT >= 31 &&
            missing.contains(android.Manifest.permission.ACCESS_FINE_LOCATION) &&
            !missing.contains(android.Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            missing += android.Manifest.permission.ACCESS_COARSE_LOCATION
        }
        if (missing.isEmpty()) return
        val latch: CountDownLatch
        synchronized(this) {
            val activity = host.get() ?: return
            if (activity.isFinishing || activity.isDestroyed) return
            // Another flow is already waiting, so this call neither prompts nor waits.
            if (pending != null) return
            latch = CountDownLatch(1)
            pending = latch
            activity.runOnUiThread {
                // The Activity may have finished between posting and running, so the waiter is
                // released here.
                if (activity.isFinishing || activity.isDestroyed) { complete(); return@runOnUiThread }
                val sensitive = missing.any {
                    it == android.Manifest.permission.ACCESS_FINE_LOCATION ||
                        it == android.Manifest.permission.ACCESS_COARSE_LOCATION
                }
                // Location permissions get an explanatory dialog first, while phone state alone
                // goes straight to the system request.
                if (sensitive) {
                    AlertDialog.Builder(activity)
                        .setTitle("广告设备检测授权")
                        .setMessage(
                            "当前广告规则需要检测" +
                                (if (missing.contains(android.Manifest.permission.READ_PHONE_STATE)) "SIM卡状态；" else "") +
                                (if (missing.contains(android.Manifest.permission.ACCESS_FINE_LOCATION)) "当前精确位置，用于核对附近设备数量（坐标仅短期保存）；" else "") +
                                "你可以拒绝，无法完成检测时可能不能观看广告。可在系统应用设置中修改授权。"
                        )
                        .setPositiveButton("继续授权") { _, _ ->
                            preferences.edit().apply { missing.forEach { putBoolean(it, true) } }.apply()
                            // With no launcher attached, the waiter is released at once; otherwise
                            // it stays blocked until complete is called elsewhere or the timeout
                            // passes.
                            launch?.invoke(missing.toTypedArray()) ?: complete()
                        }
                        .setNegativeButton("暂不授权") { _, _ ->
                            preferences.edit().apply { missing.forEach { putBoolean(it, true) } }.apply()
                            complete()
                        }
                        .setOnCancelListener { complete() }
                        .show()
                } else {
                    // The permissions are marked before launching, so a launch that throws is not
                    // retried.
                    preferences.edit().apply { missing.forEach { putBoolean(it, true) } }.apply()
                    try { launch?.invoke(missing.toTypedArray()) ?: complete() } catch (_: Exception) { complete() }
                }
            }
        }
        // Stop waiting if the permission flow never reports back.
        if (!latch.await(45, TimeUnit.SECONDS)) {
            // Pending is cleared only if it still holds this latch, so a newer flow started after
            // complete is left alone.
            synchronized(this) { if (pending === latch) { pending = null; latch.countDown() } }
        }
    }

    fun ensureOptionalInfo(context: Context, policy: JSONObject) {
        applyPolicy(context, policy)
        // Nothing is requested until the user has accepted ad consent.
        if (isReviewMode(context) || !AdConsent.accepted(context)) return
        // Phone permissions are added only when the policy requires them and the device has
        // telephony.
        val missing = if (phonePermissionRequired(context) && context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            simPhonePermissions().filter {
                ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED &&
                    !AdOptionalInfoPermissions.wasRequested(context, it)
            }
        } else emptyList()
        // Merges the SIM permissions with the other pending optional permissions, and distinct
        // removes duplicates.
        val permissions = (missing + AdOptionalInfoPermissions.pendingRuntimePermissions(context, policy)).distinct()
        requestOptionalRuntime(context, permissions)
    }

    internal fun ensureAdStorage(context: Context) {
        if (isReviewMode(context)) return
        requestOptionalRuntime(context, AdSdkPermissions.pendingStoragePermissions(context))
    }

    private fun requestOptionalRuntime(context: Context, missing: List<String>) {
        if (missing.isEmpty()) return
        val latch: CountDownLatch
        synchronized(this) {
            val activity = host.get() ?: return
            if (activity.isFinishing || activity.isDestroyed || pending != null) return
            latch = CountDownLatch(1)
            pending = latch
            activity.runOnUiThread {
                if (activity.isFinishing || activity.isDestroyed || !AdConsent.accepted(context)) {
                    complete(); return@runOnUiThread
                }
                try {
                    // With no launcher attached, the waiter is released instead of waiting out the
                    // timeout.
                    val request = launch ?: run { complete(); return@runOnUiThread }
                    request(missing.toTypedArray())
                    // The permissions are marked as requested only after the launch returns
                    // without throwing, so a failed launch can be tried again.
                    AdOptionalInfoPermissions.markRequested(context, missing)
                } catch (error: Exception) {
                    Log.w("DeviceRiskPermissions", "System permission request failed", error)
                    complete()
                }
            }
        }
        // Optional requests wait up to 120 seconds, compared with 45 in ensure.
        if (!latch.await(120, TimeUnit.SECONDS)) {
            synchronized(this) { if (pending === latch) { pending = null; latch.countDown() } }
        }
    }
}
