/*
 * Before a reward ad plays, checks ad consent and, on Android 11 and above outside review mode,
 * asks for all-files access. It throws with a user-facing message when consent or the permission
 * is missing.
 */
package com.evbetor.ugnix.ads

import android.content.Context
import android.os.Build
import com.evbetor.ugnix.permissions.SpecialAppPermissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

internal object RewardAdPermissions {
    const val PURPOSE = "为兼容当前设备上的激励广告下载与跳转浏览，请在播放前开启“管理所有文件”权限。开启后返回应用，将继续播放本次广告。"
    const val REQUIRED_MESSAGE = "请先开启所有文件访问权限，再领取广告奖励"

    suspend fun beforePlayback(context: Context) {
        withContext(Dispatchers.Main.immediate) {
            if (!AdConsent.accepted(context)) error("请先同意隐私政策")
            if (!shouldRequestAllFiles(Build.VERSION.SDK_INT, DeviceRiskPermissions.isReviewMode(context))) return@withContext
            if (!SpecialAppPermissions.requestWhenNeeded(context, SpecialAppPermissions.Permission.ALL_FILES, PURPOSE)) {
                error(REQUIRED_MESSAGE)
            }
            // Yields once on the main dispatcher before playback continues.
            yield()
        }
    }

    /**
     * Example: sdkInt 30 without review mode gives true, and 29 gives false.
     */
    internal fun shouldRequestAllFiles(sdkInt: Int, reviewMode: Boolean): Boolean =
        sdkInt >= Build.VERSION_CODES.R && !reviewMode
}
