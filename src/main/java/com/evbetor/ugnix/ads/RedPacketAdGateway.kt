/*
 * Routes red-packet reward ad calls to a replaceable provider and adds a device risk check before
 * a show. Each method forwards to the current provider. With none set, calls do nothing, lookups
 * return null and canWarmVisiblePacket returns true.
 */
package com.evbetor.ugnix.ads

import android.app.Activity
import com.evbetor.ugnix.data.model.RedPacketAdSession
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 红包激励广告网关。
 */
@Singleton
class RedPacketAdGateway @Inject constructor(
    private val riskGate: DeviceRiskGate,
) {
    var provider: RedPacketRewardAdProvider? = null

    fun prepare(activity: Activity, sessionId: String) {
        provider?.prepare(activity, sessionId)
    }

    fun releaseSession(sessionId: String) {
        provider?.releaseSession(sessionId)
    }

    fun preload(activity: Activity, opportunityId: String) {
        provider?.preload(activity, opportunityId)
    }

    fun preparedSessionId(activity: Activity): String? = provider?.preparedSessionId(activity)

    suspend fun awaitPreparedSessionId(activity: Activity): String? =
        provider?.awaitPreparedSessionId(activity)

    fun releasePreload() = provider?.releasePreload() ?: Unit

    fun canWarmVisiblePacket(): Boolean = provider?.canWarmVisiblePacket() ?: true

    fun notePacketIntent() = provider?.notePacketIntent() ?: Unit

    suspend fun show(activity: Activity, session: RedPacketAdSession): RedPacketAdResult {
        return try {
            val current = provider
            // With no provider the gate still runs, so a failing check gives Failed rather than
            // Unavailable.
            if (current == null || !current.checksDeviceBeforeLoad) {
                riskGate.beforeLoad(session.sessionId)
            }
            provider?.show(activity, session) ?: RedPacketAdResult.Unavailable
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            RedPacketAdResult.Failed(error.message ?: "设备检测失败，请重试")
        }
    }
}
