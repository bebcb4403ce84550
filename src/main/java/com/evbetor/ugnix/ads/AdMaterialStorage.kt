/*
 * Decides whether ad material may be cached on external storage and holds the user-facing
 * disclosure text. The rule is a pure function of its inputs; canUseExternal feeds it live
 * consent, SDK level, permission, mount state and review mode.
 */
package com.evbetor.ugnix.ads

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment

import androidx.core.content.ContextCompat

object AdMaterialStorage {
    const val DISCLOSURE = "广告素材由广告 SDK 缓存到本机，用于减少重复下载、缩短展示等待。" +
        "Android 10 及以上的应用专属缓存无需存储授权；Android 7–9 在首次广告预加载或加载时请求存储权限，" +
        "以兼容 SDK 缓存及广告下载，拒绝后使用内部缓存且不重复请求。Android 11 及以上主动观看激励广告时，" +
        "另行引导开启管理所有文件权限，用于广告下载及跳转浏览的设备兼容；自动预缓存不会申请此权限。"

    /**
     * For example, with consent given, storage mounted and review mode off, SDK 28 without the
     * grant gives false, while SDK 29 gives true whether or not the grant is held.
     */
    internal fun externalWritesAllowed(
        consented: Boolean,
        sdkInt: Int,
        granted: Boolean,
        writable: Boolean,
        reviewMode: Boolean = false,
    ) = consented && !reviewMode && writable &&
        (sdkInt >= Build.VERSION_CODES.Q || granted)

    /**
     * M..P covers API 23 to 28. The result is true only when the permission is neither granted nor
     * already requested, so it is asked for at most once.
     */
    internal fun needsLegacyPermission(sdkInt: Int, granted: Boolean, requested: Boolean) =
        sdkInt in Build.VERSION_CODES.M..Build.VERSION_CODES.P && !granted && !requested

    fun canUseExternal(context: Context) = externalWritesAllowed(
        consented = AdConsent.accepted(context),
        sdkInt = Build.VERSION.SDK_INT,
        granted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        ) == PackageManager.PERMISSION_GRANTED,
        writable = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED,
        reviewMode = DeviceRiskPermissions.isReviewMode(context),
    )
}
