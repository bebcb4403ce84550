/*
 * Prepares the WindMill ads SDK for the ToBid platform from the main thread, after consent,
 * activity-state, process and resume checks. Every check runs before the lock, and a failed one
 * throws IllegalStateException from check. Under a shared mutex it applies global SDK switches,
 * starts the SDK only if it has not yet succeeded, and waits up to 15 seconds for the init
 * callback. The data-access controller passed to the SDK draws its answers from the app's consent
 * and permission helpers.
 */
package com.evbetor.ugnix.ads.tobid

import android.app.Activity
import android.app.Application
import android.os.Build
import com.windmill.sdk.WMAdConfig
import com.windmill.sdk.WMCustomController
import com.windmill.sdk.WindMillAd
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AdDeviceIdentity
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdMaterialStorage
import com.evbetor.ugnix.ads.AdPersonalization
import com.evbetor.ugnix.ads.AdPlatform
import com.evbetor.ugnix.ads.AdSdkDataAccess
import com.evbetor.ugnix.ads.AdSdkPermissions
import com.evbetor.ugnix.ads.MediationRuntime
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object ToBidSdk {
    /**
     * Serializes setup so two concurrent callers cannot both start the SDK; the second one waits
     * and then finds isInitSuccess already true.
     */
    private val mutex = Mutex()

    suspend fun ready(activity: Activity, appId: String) = withContext(Dispatchers.Main.immediate) {
        check(AdConsent.accepted(activity)) { "请先同意隐私政策" }
        check(!activity.isFinishing && !activity.isDestroyed) { "页面已关闭" }
        // Application.getProcessName exists only from API 28, so older devices skip the
        // main-process check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) check(Application.getProcessName() == activity.packageName) { "广告仅可在主进程初始化" }
        // Runs outside the lock and on every call, including calls after the SDK is already
        // initialized.
        MediationRuntime.claim(AdPlatform.TOBID, appId)
        AdSdkPermissions.beforeSdkUse(activity)
        check(AdDisplayCoordinator.appResumed) { "请返回应用后加载广告" }
        mutex.withLock {
            val app = activity.applicationContext
            val ad = WindMillAd.sharedAds()
            // These switches are reapplied on each call, so personalization changes take effect
            // without restarting.
            ad.setDebugEnable(false)
            ad.setPersonalizedAdvertisingOn(AdPersonalization.enabled(app))
            ad.setSupportMultiProcess(false)
            if (!ad.isInitSuccess) {
                // Limits which device data the SDK may read or collect
                val config = WMAdConfig.Builder().customController(object : WMCustomController() {
                    override fun isCanUseLocation() = AdSdkDataAccess.preciseLocation(app)
                    override fun getAndroidId() = ""
                    override fun getDevOaid() = AdDeviceIdentity.oaid.orEmpty()
                    override fun isCanUseAppList() = AdSdkPermissions.canUseInstalledApps(app)
                    override fun isCanUseWriteExternal() = AdMaterialStorage.canUseExternal(app)
                    override fun isCanUseSensor() = AdSdkDataAccess.motion(app)
                    override fun getDevSimOperatorCode() = ""
                    override fun getDevSimOperatorName() = ""
                    override fun isCanUseAndroidId() = false
                    override fun isCanUseOaid() = false
                    override fun isCanUsePermissionRecordAudio() = false
                    override fun isCanUseSimOperator() = false
                    override fun isCanUseSpaceSize() = false
                }).build()
                // If no callback arrives within 15 seconds, withTimeout throws
                // TimeoutCancellationException and withLock still releases the mutex, so a later
                // call can retry.
                withTimeout(15_000) {
                    suspendCancellableCoroutine<Unit> { continuation ->
                        ad.startWithAppId(app, appId, config, object : WindMillAd.WindMillAdInitListener {
                            override fun onInitSuccess() {
                                // The isActive guard stops a late callback from resuming the
                                // coroutine after a timeout cancelled it, or from resuming it
                                // twice.
                                if (continuation.isActive) continuation.resume(Unit)
                            }

                            override fun onInitFailed(errorCode: Int, message: String?) {
                                if (continuation.isActive) continuation.resumeWithException(IllegalStateException("广告初始化失败（$errorCode），请重试"))
                            }
                        })
                    }
                }
            }
            // Set after startup and on every call, because it follows the same personalization
            // flag as the earlier switches.
            ad.setProgrammaticRecommendOn(AdPersonalization.enabled(app))
        }
    }
}
