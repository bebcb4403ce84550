/*
 * Sets up the Taku mediation SDK and its bundled ad networks with limits on what device data each
 * network may read, after checking consent, activity state, process and resume state. One suspend
 * entry point does this on the main dispatcher under a mutex. Personalization and the upload deny
 * list are reapplied on every call. Controller registration, SDK init and start run only on the
 * first successful call, tracked by a shared flag. The controllers read the application context
 * when the networks query them, so later changes in access settings show up in their answers.
 */
package com.evbetor.ugnix.ads.taku

import android.app.Activity
import android.app.Application
import android.os.Build
import com.anythink.core.api.ATSDK
import com.anythink.core.api.ATUserDeviceInfo
import com.anythink.network.baidu.BaiduATCustomController
import com.anythink.network.baidu.BaiduATInitManager
import com.anythink.network.gdt.GDTATCustomController
import com.anythink.network.gdt.GDTATInitManager
import com.anythink.network.ks.KSATCustomController
import com.anythink.network.ks.KSATInitManager
import com.anythink.network.sigmob.SigmobATInitManager
import com.anythink.network.toutiao.TTATInitManager
import com.bytedance.sdk.openadsdk.TTCustomController
import com.kwad.sdk.api.KsCustomController
import com.sigmob.windad.WindCustomController
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AdDeviceIdentity
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdMaterialStorage
import com.evbetor.ugnix.ads.AdPersonalization
import com.evbetor.ugnix.ads.AdPlatform
import com.evbetor.ugnix.ads.AdSdkDataAccess
import com.evbetor.ugnix.ads.AdSdkPermissions
import com.evbetor.ugnix.ads.MediationRuntime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Process-wide singleton, so the mutex and the flag are shared by every caller.
 */
object TakuSdk {
    private val mutex = Mutex()
    /**
     * Guarded by mutex; it becomes true only after ATSDK.start() returns, so a failed init leaves
     * it false and the next call retries.
     */
    private var initialized = false

    /**
     * Any failed check throws IllegalStateException and stops before the SDK is touched. Callers
     * must catch it, and may call again later once the condition holds.
     */
    suspend fun ready(activity: Activity, appId: String, appKey: String) {
        // Main.immediate runs at once when the caller is already on the main thread, so the
        // activity checks and SDK calls all happen there.
        withContext(Dispatchers.Main.immediate) {
            check(AdConsent.accepted(activity)) { "请先同意隐私政策" }
            check(!activity.isFinishing && !activity.isDestroyed) { "页面已关闭" }
            // Application.getProcessName exists only from API 28. Below that the process check is
            // skipped and init is allowed in any process.
            if (Build.VERSION.SDK_INT >= 28) {
                check(Application.getProcessName() == activity.packageName) { "广告仅可在主进程初始化" }
            }
            // Runs on every call, before the permission step and the resume check, even when the
            // SDK is already initialized.
            MediationRuntime.claim(AdPlatform.TAKU, appId)
            AdSdkPermissions.beforeSdkUse(activity)
            // Checked after the permission step, which may show UI, so this reads the resume state
            // as it is after that step.
            check(AdDisplayCoordinator.appResumed) { "请返回应用后加载广告" }
            // Makes concurrent calls run one after another, so only one can see initialized as
            // false and run init.
            mutex.withLock {
                val context = activity.applicationContext
                // 0 = personalized, 1 = non-personalized
                ATSDK.setPersonalizedAdStatus(
                    if (AdPersonalization.enabled(context)) 0 else 1,
                )
                // A null OAID becomes an empty string here. The TT controller below returns the
                // nullable value as it is.
                val identity = ATUserDeviceInfo().apply {
                    setDevOaid(AdDeviceIdentity.oaid.orEmpty())
                }
                ATSDK.setATUserDeviceInfo(identity)
                // Device info the mediation SDK must not upload
                val denied = buildList {
                    add("imei")
                    add("imsi")
                    add("mac")
                    add("wifi_name")
                    add("android_id")
                    // The conditional entries are added only when access is off. For example, with
                    // installed apps blocked and motion allowed, the array has six entries: the
                    // five fixed ones plus ail_deny.
                    if (!AdSdkPermissions.canUseInstalledApps(context)) {
                        add("ail_deny")
                    }
                    if (!AdSdkDataAccess.motion(context)) {
                        add("sensor_deny")
                        add("gyroscope_deny")
                    }
                }.toTypedArray()
                // Sent on every call, so a change in app-list or motion access takes effect on the
                // next ready call without a new init.
                ATSDK.deniedUploadDeviceInfo(*denied)
                // The controllers are registered before ATSDK.init so that the networks have them
                // when they start.
                if (!initialized) {
                    ATSDK.setUseHTTP(false)
                    ATSDK.setNetworkLogDebug(false)
                    ATSDK.setChannel("official")
                    // Phone state, MAC, IMEI, Android ID and audio are always refused. Wifi,
                    // location, storage and app list follow the current settings for the captured
                    // application context.
                    TTATInitManager.getInstance().setTtCustomController(
                        object : TTCustomController() {
                            override fun isCanUsePhoneState() = false
                            override fun isCanUseWifiState() = AdSdkDataAccess.wifi(context)
                            override fun getMacAddress() = ""
                            override fun getTTLocation() = AdSdkDataAccess.coarseLocation(context)
                            override fun isCanUseLocation() = AdSdkDataAccess.preciseLocation(context)
                            override fun getDevImei() = ""
                            override fun isCanUseWriteExternal() = AdMaterialStorage.canUseExternal(context)
                            override fun getDevOaid() = AdDeviceIdentity.oaid
                            override fun getAndroidId() = ""
                            override fun isCanUsePermissionRecordAudio() = false
                            override fun isCanUseAndroidId() = false
                            override fun alist() = AdSdkPermissions.canUseInstalledApps(context)
                            // motion_info is 1 when motion access is allowed and 0 otherwise,
                            // matching the sensor entries in the deny list.
                            override fun userPrivacyConfig(): Map<String, Any?> = mapOf(
                                "motion_info" to if (AdSdkDataAccess.motion(context)) {
                                    1
                                } else {
                                    0
                                },
                            )
                        },
                    )
                    // Device ID, Android ID and MAC are refused. The privacy-strategy answer
                    // follows the same consent check that guards entry.
                    GDTATInitManager.getInstance().setGDTATCustomController(object : GDTATCustomController() {
                        override fun isCanUseDeviceId() = false
                        override fun getAgreePrivacyStrategy() = AdConsent.accepted(context)
                        override fun isCanUseAndroidId() = false
                        override fun isCanUseMacAddress() = false
                    })
                    KSATInitManager.getInstance().setKSATCustomController(
                        object : KSATCustomController() {
                            override fun getCanReadICCID() = false
                            override fun getCanReadMacAddress() = false
                            override fun getCanReadNearbyWifiList() = false
                            // A new inner controller is built on each query. It hands over the
                            // OAID string and still answers false to canUseOaid.
                            override fun getKsCustomeController(): KsCustomController =
                                object : KsCustomController() {
                                    override fun getImei() = ""
                                    override fun getAndroidId() = ""
                                    override fun canReadLocation() = AdSdkDataAccess.preciseLocation(context)
                                    override fun canUseStoragePermission() = AdMaterialStorage.canUseExternal(context)
                                    override fun getOaid() = AdDeviceIdentity.oaid.orEmpty()
                                    override fun canReadInstalledPackages() = AdSdkPermissions.canUseInstalledApps(context)
                                    override fun canUseMacAddress() = false
                                    override fun canUsePhoneState() = false
                                    override fun canUseOaid() = false
                                }
                        },
                    )
                    // Device info follows consent, while running apps, device ID, OAID and app
                    // update are always refused.
                    BaiduATInitManager.getInstance().setBaiduATCustomController(
                        object : BaiduATCustomController() {
                            override fun getPermissionRunningApp() = false
                            override fun getPermissionDeviceInfo() = AdConsent.accepted(context)
                            override fun getPermissionAppList() = AdSdkPermissions.canUseInstalledApps(context)
                            override fun getPermissionReadDeviceID() = false
                            override fun getPermissionLocation() = AdSdkDataAccess.preciseLocation(context)
                            override fun getPermissionOAID() = false
                            override fun getPermissionAppUpdate() = false
                            override fun getPermissionStorage() = AdMaterialStorage.canUseExternal(context)
                        },
                    )
                    // Android ID is blank and refused. The OAID is passed as a string while
                    // isCanUseOaid stays false.
                    SigmobATInitManager.getInstance().setWindCustomController(
                        object : WindCustomController() {
                            override fun getAndroidId() = ""
                            override fun getDevOaid() = AdDeviceIdentity.oaid.orEmpty()
                            override fun isCanUseAppList() = AdSdkPermissions.canUseInstalledApps(context)
                            override fun isCanUseAndroidId() = false
                            override fun isCanUseOaid() = false
                            override fun isCanUseLocation() = AdSdkDataAccess.preciseLocation(context)
                        },
                    )
                    // The application context is used, not the activity, so the SDK does not keep
                    // the activity alive.
                    ATSDK.init(context, appId, appKey)
                    ATSDK.start()
                    // Set only after init and start both return, so an exception from either
                    // leaves the next call free to retry the whole setup.
                    initialized = true
                }
            }
        }
    }
}
