/*
 * Starts the mediated ad SDK once per app id, application context and user info, and rebuilds its
 * configuration when privacy settings or the user change. ready joins the main thread, decides
 * under the mutex whether a start is needed, and then waits on a shared deferred that the SDK
 * start callback completes. The fields are shared state: starting marks a start in flight, and
 * initializedAppId with activeUserInfo records what the last successful start used. clearUser and
 * refreshPrivacy change that state on the main thread, and clearUser makes the next ready start
 * the SDK again.
 */
package com.evbetor.ugnix.ads.bytedance

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.msdk.adapter.beizi.BeiZiInitManager
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import com.evbetor.ugnix.ads.GromoreUserInfo
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object CsjSdk {
    /**
     * Makes the check-and-create step in ready atomic, so callers running at the same time share
     * one deferred instead of starting the SDK twice.
     */
    private val lock = Mutex()
    private val nativeLibraries = CsjNativeLibraries()
    /**
     * Non-null only while a start is in flight; the success callback, the fail callback and the
     * exception path each set it back to null.
     */
    private var starting: CompletableDeferred<Unit>? = null
    /**
     * Set only in the success callback, so a failed start leaves it as it was and the next ready
     * tries again.
     */
    private var initializedAppId: String? = null
    private var sdkContext: Context? = null
    private var activeConfig: TTAdConfig? = null
    private var activeUserInfo: GromoreUserInfo? = null

    /**
     * Refreshes the BeiZi adapter's privacy state, then rebuilds activeConfig for the current
     * user, but only once a start has succeeded and no clearUser has run since.
     */
    fun refreshPrivacy() {
        BeiZiInitManager.getInstance().refreshPrivacy()
        val update = {
            val context = sdkContext
            val appId = initializedAppId
            if (context != null && appId != null) {
                activeConfig = configuration(context, appId, activeUserInfo)
            }
        }
        // On the main thread the update runs at once; from any other thread it is posted and runs
        // after this call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            update()
        } else {
            Handler(Looper.getMainLooper()).post { update() }
        }
    }

    suspend fun ready(
        context: Context,
        appId: String,
        userInfo: GromoreUserInfo? = null
    ) {
        // Main.immediate skips the dispatch when the caller is already on the main thread.
        withContext(Dispatchers.Main.immediate) {
            val appContext = context.applicationContext
            // Reuse a running start, or start the SDK once per app id, context and user
            val pending = lock.withLock {
                // Example: a second call with the same app id, the same application context
                // instance and an equal user info gets null, so nothing is awaited.
                if (initializedAppId == appId && sdkContext === appContext && activeUserInfo == userInfo) {
                    null
                } else {
                    // While a start is running, its deferred is returned even if this call passed
                    // a different app id or user.
                    starting ?: CompletableDeferred<Unit>().also { deferred ->
                        starting = deferred
                        sdkContext = appContext
                        try {
                            val config = configuration(appContext, appId, userInfo)
                            activeConfig = config
                            // init must come before start, and both use the configuration stored
                            // just above.
                            TTAdSdk.init(appContext, config)
                            TTAdSdk.start(object : TTAdSdk.Callback {
                                override fun success() {
                                    initializedAppId = appId
                                    activeUserInfo = userInfo
                                    starting = null
                                    deferred.complete(Unit)
                                }

                                override fun fail(code: Int, msg: String?) {
                                    starting = null
                                    deferred.completeExceptionally(IllegalStateException("GromoreSDKNotReady"))
                                }
                            })
                        } catch (e: Exception) {
                            starting = null
                            deferred.completeExceptionally(e)
                        }
                    }
                }
            }
            // Awaiting outside the lock lets other callers take the lock meanwhile; a failed start
            // rethrows its exception in every waiting caller.
            pending?.await()
        }
    }

    fun clearUser() {
        val update = {
            activeUserInfo = null
            val context = sdkContext
            val appId = initializedAppId
            if (context != null && appId != null) {
                activeConfig = configuration(context, appId, null)
                // The next ready call starts the SDK again without the previous user.
                initializedAppId = null
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            update()
        } else {
            Handler(Looper.getMainLooper()).post { update() }
        }
    }

    // Only values the segment matching accepts are passed on
    private fun segmentIdentifier(value: String): String? =
        value.takeIf { it.matches(Regex("[A-Za-z0-9_-]{1,100}")) }

    /**
     * A null or disabled profile gives an empty segment. Example: channel "app store" fails the
     * pattern because of the space and is left unset, and age 150 is dropped.
     */
    private fun segment(profile: GromoreUserInfo?): MediationConfigUserInfoForSegment {
        val segment = MediationConfigUserInfoForSegment()
        if (profile != null && profile.enabled) {
            segmentIdentifier(profile.userId)?.let { segment.userId = it }
            segmentIdentifier(profile.channel)?.let { segment.channel = it }
            segmentIdentifier(profile.subChannel)?.let { segment.subChannel = it }
            segmentIdentifier(profile.userValueGroup)?.let { segment.userValueGroup = it }
            // An entry is kept only when both key and value pass; "vip" to "gold" is kept, "vip"
            // to "" is dropped because the pattern needs at least one character.
            segment.customInfos = profile.customInfos.filter {
                segmentIdentifier(it.key) != null && segmentIdentifier(it.value) != null
            }
            profile.age?.takeIf { it in 0..120 }?.let(segment::setAge)
        }
        return segment
    }

    internal fun mediationConfiguration(userInfo: GromoreUserInfo?): MediationConfig =
        MediationConfig.Builder()
            .setOpenAdnTest(false)
            .setMediationConfigUserInfoForSegment(segment(userInfo))
            .build()

    private fun configuration(
        context: Context,
        appId: String,
        userInfo: GromoreUserInfo?
    ): TTAdConfig {
        // The app name is the label of the installed application. The custom controller refuses
        // Android ID use.
        val builder = TTAdConfig.Builder()
            .appId(appId)
            .appName(context.applicationInfo.loadLabel(context.packageManager).toString())
            .useMediation(true)
            .debug(false)
            .supportMultiProcess(false)
            .setMediationConfig(mediationConfiguration(userInfo))
            .customController(object : TTCustomController() {
                override fun isCanUseAndroidId(): Boolean = false
            })
        // Only age groups 0 and 1 reach the builder; any other value, or null, leaves it unset.
        userInfo?.ageGroup?.takeIf(IntRange(0, 1)::contains)?.let(builder::setAgeGroup)
        userInfo?.paid?.let(builder::paid)
        return builder.build()
    }
}
