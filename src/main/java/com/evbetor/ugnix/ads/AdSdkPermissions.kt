/*
 * Decides which storage permissions are still pending and whether installed apps may be queried,
 * always returning nothing or false without ad consent. beforeSdkUse looks up the pending storage
 * permissions on the IO dispatcher and marks each one as requested. The decision logic is kept in
 * plain internal functions over booleans and SDK levels, and the public entry points only gather
 * device state to pass in.
 */
package com.evbetor.ugnix.ads

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AdSdkPermissions {
    const val DISCLOSURE = "经您同意隐私政策后，穿山甲（GroMore）及合作广告平台会在广告加载、下载或安装核验时，按需查询应用安装信息及系统允许的任务、前后台状态，用于避免推荐已安装的应用、广告转化核验及广告交互。系统不为应用安装查询和任务声明提供标准授权弹窗；可访问的信息受系统版本和设备权限控制。"

    /**
     * Calls markRequested once per pending permission, off the main thread.
     */
    suspend fun beforeSdkUse(context: Context) = withContext(Dispatchers.IO) {
        pendingStoragePermissions(context).forEach {
            AdOptionalInfoPermissions.markRequested(context, listOf(it))
        }
    }

    /**
     * Depends only on its arguments; returns at most one permission, and always an empty list in
     * review mode.
     */
    internal fun legacyStoragePermissions(
        sdkInt: Int,
        granted: Boolean,
        requested: Boolean,
        reviewMode: Boolean = false,
    ): List<String> =
        if (!reviewMode && AdMaterialStorage.needsLegacyPermission(sdkInt, granted, requested)) {
            listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            emptyList()
        }

    /**
     * Without consent it returns empty before any permission or review-mode state is read.
     */
    internal fun pendingStoragePermissions(context: Context): List<String> = if (!AdConsent.accepted(context)) {
        emptyList()
    } else {
        legacyStoragePermissions(
            sdkInt = Build.VERSION.SDK_INT,
            granted = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            ) == PackageManager.PERMISSION_GRANTED,
            requested = AdOptionalInfoPermissions.wasRequested(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            ),
            reviewMode = DeviceRiskPermissions.isReviewMode(context),
        )
    }

    fun canUseInstalledApps(context: Context): Boolean = installedAppsAllowed(
        consented = AdConsent.accepted(context),
        sdkInt = Build.VERSION.SDK_INT,
        permissionGranted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.QUERY_ALL_PACKAGES,
        ) == PackageManager.PERMISSION_GRANTED,
    )

    /**
     * For example, with consent at SDK 29 this is true without the permission, while at SDK 30 it
     * needs QUERY_ALL_PACKAGES granted.
     */
    internal fun installedAppsAllowed(consented: Boolean, sdkInt: Int, permissionGranted: Boolean) =
        consented && (sdkInt < 30 || permissionGranted)
}
