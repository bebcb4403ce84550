/*
 * Every member except show has a no-op, null or false default, so a provider only has to implement
 * show.
 */
package com.evbetor.ugnix.ads

import android.app.Activity
import com.evbetor.ugnix.data.model.QuizAdSession

/** 将具体广告 SDK 与答题业务隔离。 */
interface QuizRewardAdProvider {
    fun prepare(activity: Activity, sessionId: String) {}

    fun preloadAnswers(activity: Activity, opportunityId: String) {}

    suspend fun preparedAnswerSessionId(activity: Activity): String? = null

    fun releaseAnswerPreload() {}

    suspend fun show(activity: Activity, session: QuizAdSession): QuizAdResult

    /** 为 true 时网关跳过本地设备预检，由提供方自行检测。 */
    val checksDeviceBeforeLoad: Boolean
        get() = false

    /**
     * With this default, the gateway's intentPreloadEnabled also reports false.
     */
    fun intentPreloadEnabled(): Boolean = false

    fun releaseSession(sessionId: String) {}
}
