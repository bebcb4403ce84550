/*
 * Forwards each call to the optional provider. When no provider is set, calls do nothing or return
 * null or false. show runs the device risk check first unless the provider says it checks the
 * device itself.
 */
package com.evbetor.ugnix.ads

import android.app.Activity
import com.evbetor.ugnix.data.model.QuizAdSession
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 广告提供方的统一入口。
 * 设备检测或提供方实现抛错时，调用方会收到失败结果。
 */
@Singleton
class QuizRewardAdGateway @Inject constructor(
    private val riskGate: DeviceRiskGate,
) {
    /**
     * Public and mutable; each method reads it at call time, so calls made before it is assigned
     * do nothing.
     */
    var provider: QuizRewardAdProvider? = null

    fun prepare(activity: Activity, sessionId: String) {
        provider?.prepare(activity, sessionId)
    }

    fun releaseSession(sessionId: String) {
        provider?.releaseSession(sessionId)
    }

    fun preloadAnswers(activity: Activity, opportunityId: String) {
        provider?.preloadAnswers(activity, opportunityId)
    }

    suspend fun preparedAnswerSessionId(activity: Activity): String? =
        provider?.preparedAnswerSessionId(activity)

    fun releaseAnswerPreload() {
        provider?.releaseAnswerPreload()
    }

    fun intentPreloadEnabled(): Boolean = provider?.intentPreloadEnabled() == true

    suspend fun show(
        activity: Activity,
        session: QuizAdSession,
    ): QuizAdResult = try {
        // A null provider also runs the risk gate, because null is not equal to true.
        if (provider?.checksDeviceBeforeLoad != true) {
            riskGate.beforeLoad(session.sessionId)
        }
        provider?.show(activity, session) ?: QuizAdResult.Failed("暂无可播放的广告，请稍后再试")
    } catch (cause: CancellationException) {
        // Rethrown so coroutine cancellation is not turned into a Failed result.
        throw cause
    } catch (cause: Exception) {
        // An exception without a message falls back to the device-check text.
        QuizAdResult.Failed(cause.message ?: "设备检测失败，请重试")
    }
}
