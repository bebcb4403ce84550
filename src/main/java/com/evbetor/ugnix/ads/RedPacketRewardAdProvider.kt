/*
 * Hooks an ad implementation supplies to the gateway. Only show must be implemented; every other
 * member defaults to a no-op, null or true.
 */
package com.evbetor.ugnix.ads

import android.app.Activity
import com.evbetor.ugnix.data.model.RedPacketAdSession

interface RedPacketRewardAdProvider {
    fun prepare(activity: Activity, sessionId: String) = Unit
    fun releaseSession(sessionId: String) = Unit
    fun preload(activity: Activity, opportunityId: String) = Unit
    fun preparedSessionId(activity: Activity): String? = null
    suspend fun awaitPreparedSessionId(activity: Activity): String? =
        preparedSessionId(activity)
    fun releasePreload() = Unit
    fun canWarmVisiblePacket(): Boolean = true
    fun notePacketIntent() = Unit
    suspend fun show(activity: Activity, session: RedPacketAdSession): RedPacketAdResult
    /**
     * When true, the gateway skips its own risk check before show.
     */
    val checksDeviceBeforeLoad: Boolean get() = false
}
