/*
 * Runs a one-at-a-time, user-confirmed request flow for two special Android permissions that can
 * only be turned on in system settings. A caller suspends in requestWhenNeeded, which publishes a
 * Request on the pending StateFlow for an attached host to show. The host then calls openSettings,
 * hostPaused and hostResumed, or returnedFromSettings or dismiss, and the last two clear the slot
 * and complete the Request's deferred result. Each time the slot changes, the attached host is
 * passed to AdDisplayCoordinator.protectAction with whether a request is pending.
 */
package com.evbetor.ugnix.permissions

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.DeviceRiskPermissions
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object SpecialAppPermissions {
    enum class Permission(val title: String) {
        ALL_FILES("管理所有文件"),
        USAGE_ACCESS("应用使用情况访问")
    }

    /**
     * settingsOpened and leftHost record progress: settings must be opened and the host then
     * paused before a resume counts as a return from settings.
     */
    data class Request(
        val permission: Permission,
        val purpose: String,
        val result: CompletableDeferred<Boolean> = CompletableDeferred(),
        val id: String = UUID.randomUUID().toString(),
        val settingsOpened: Boolean = false,
        val leftHost: Boolean = false
    )

    private val _pending = MutableStateFlow<Request?>(null)
    internal val pending: StateFlow<Request?> = _pending.asStateFlow()
    private var host: Any? = null
    private fun publish(request: Request?) { _pending.value = request; host?.let { AdDisplayCoordinator.protectAction(it, request != null) } }

    const val DISCLOSURE = "管理所有文件授权允许应用读取、修改和删除公共存储及已连接存储中的文件，系统限制的目录除外。Android 11 及以上在您主动观看激励广告前，引导开启此权限，用于广告下载及跳转浏览的设备兼容；暂不开启会取消本次广告，普通使用不受影响。应用使用情况授权允许读取其他应用的使用时间、频率及前后台活动，仅在相应功能需要时单独说明并申请。系统特殊权限需要您手动开启；自动广告预缓存不会弹出这两项授权。"

    /**
     * Runs on the main dispatcher so the pending slot and host are read and written from one
     * thread. Returns false without asking when consent is missing, the permission is unsupported,
     * the purpose is blank, no host is attached, or another request is pending; returns true at
     * once if already granted.
     */
    suspend fun requestWhenNeeded(context: Context, permission: Permission, purpose: String): Boolean = withContext(Dispatchers.Main.immediate) {
        if (permission == Permission.ALL_FILES && DeviceRiskPermissions.isReviewMode(context)) return@withContext false
        if (!AdConsent.accepted(context) || !supported(permission) || purpose.isBlank()) return@withContext false
        if (granted(context, permission)) return@withContext true
        if (host == null || _pending.value != null) return@withContext false
        val request = Request(permission, purpose)
        publish(request)
        try {
            request.result.await()
        } finally {
            // Clears the slot only if it still holds this request, so a cancelled caller removes
            // its own prompt without touching a newer one.
            if (_pending.value?.id == request.id) publish(null)
        }
    }

    /**
     * Moves protection from the previous host to the new one and reapplies the current pending
     * state, so a recreated host picks up a request already shown.
     */
    internal fun attachHost(owner: Any) {
        host?.let { AdDisplayCoordinator.protectAction(it, false) }
        host = owner
        AdDisplayCoordinator.protectAction(owner, _pending.value != null)
    }

    internal fun detachHost(owner: Any, changingConfiguration: Boolean) {
        if (host !== owner) return
        AdDisplayCoordinator.protectAction(owner, false)
        host = null
        // A configuration change keeps the request pending for the next host; any other detach of
        // the current host completes it with false.
        if (!changingConfiguration) _pending.value?.let { dismiss(it.id) }
    }

    /**
     * Succeeds once per request; a repeat call or a stale id returns false, so the caller launches
     * settings at most once.
     */
    internal fun openSettings(id: String): Boolean =
        (_pending.value?.takeIf { it.id == id && !it.settingsOpened })
            ?.also { publish(it.copy(settingsOpened = true)) }
            .let { it != null }

    /**
     * Only marks leftHost after settings were opened, so a pause before that leaves the request
     * waiting.
     */
    internal fun hostPaused() { _pending.value?.takeIf { it.settingsOpened }?.let { publish(it.copy(leftHost = true)) } }
    internal fun hostResumed(context: Context) { _pending.value?.takeIf { it.settingsOpened && it.leftHost }?.let { returnedFromSettings(context, it.id) } }
    /**
     * The result rechecks consent and the grant itself, so coming back without enabling the switch
     * yields false.
     */
    internal fun returnedFromSettings(context: Context, id: String) { _pending.value?.takeIf { it.id == id && it.settingsOpened }?.let { publish(null); it.result.complete(AdConsent.accepted(context) && granted(context, it.permission)) } }
    internal fun dismiss(id: String) { _pending.value?.takeIf { it.id == id }?.let { publish(null); it.result.complete(false) } }

    internal fun rationale(request: Request): String = request.purpose + "\n\n" + when (request.permission) {
        Permission.ALL_FILES -> "该授权允许读取、修改和删除公共存储中的文件。点击“去授权”后，请在系统页面开启“允许管理所有文件”；若出现应用列表，请选择寻宝猫。"
        Permission.USAGE_ACCESS -> "该授权允许读取其他应用的使用时间、频率及前后台活动。点击“去授权”后，请在系统页面开启“允许访问应用使用情况数据”；若出现应用列表，请选择寻宝猫。"
    }

    /**
     * ALL_FILES needs API 30 or higher; USAGE_ACCESS is accepted on every level.
     */
    private fun supported(permission: Permission): Boolean = permission != Permission.ALL_FILES || Build.VERSION.SDK_INT >= 30
    @Suppress("DEPRECATION")
    fun granted(context: Context, permission: Permission): Boolean {
        if (!supported(permission)) return false
        return try {
            when (permission) {
                Permission.ALL_FILES -> Build.VERSION.SDK_INT >= 30 && android.os.Environment.isExternalStorageManager()
                Permission.USAGE_ACCESS -> {
                    // A missing AppOpsManager counts as not granted, as does any RuntimeException
                    // thrown by the checks below.
                    val manager = context.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager ?: return false
                    // API 29 and up uses unsafeCheckOpNoThrow, older levels the deprecated
                    // checkOpNoThrow. Only MODE_ALLOWED counts, so MODE_DEFAULT yields false.
                    val mode = if (Build.VERSION.SDK_INT >= 29) manager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, context.applicationInfo.uid, context.packageName)
                    else manager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, context.applicationInfo.uid, context.packageName)
                    mode == AppOpsManager.MODE_ALLOWED
                }
            }
        } catch (_: RuntimeException) { false }
    }

    /**
     * Listed in order of preference, the screen for this package first and the general screen
     * second, so a caller can fall back when the first cannot be opened; an unsupported permission
     * gives an empty list.
     */
    fun settingsIntents(context: Context, permission: Permission): List<Intent> {
        if (!supported(permission)) return emptyList()
        val data = Uri.parse("package:${context.packageName}")
        return when (permission) {
            Permission.ALL_FILES -> listOf(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, data), Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
            Permission.USAGE_ACCESS -> listOf(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, data), Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
        }
    }
}
