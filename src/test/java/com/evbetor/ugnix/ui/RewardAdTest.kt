package com.evbetor.ugnix.ui

import android.app.Activity
import android.os.Looper
import com.evbetor.ugnix.BackendTest
import com.evbetor.ugnix.ads.AdValueTelemetry
import com.evbetor.ugnix.ads.QuizRewardAdGateway
import com.evbetor.ugnix.ads.RedPacketAdGateway
import com.evbetor.ugnix.ads.RewardAdCooldown
import com.evbetor.ugnix.ads.RewardConfirmationService
import com.evbetor.ugnix.ads.RewardPreloadPolicy
import com.evbetor.ugnix.ads.SdkRewardBridge
import com.evbetor.ugnix.ads.manager.AdManager
import com.evbetor.ugnix.analytics.KwaiMonitorTracker
import com.evbetor.ugnix.analytics.OceanEngineTracker
import com.evbetor.ugnix.analytics.SolarEngineTracker
import com.evbetor.ugnix.cleancard.CleanCardRepository
import java.time.Duration
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/**
 * A [BackendTest] whose reward ads run as AdVideoApp wires them: both gateways on one
 * SdkRewardBridge over AdManager and the ad SDK stand-ins, shown over a plain [activity].
 */
abstract class RewardAdTest : BackendTest() {
    private val kwai by lazy { KwaiMonitorTracker(app, api) }
    private val solar by lazy { SolarEngineTracker(app, api) }
    protected val ads by lazy {
        AdManager(
            gate, api, RewardConfirmationService(app, api, kwai), AdValueTelemetry(app, api, solar),
            RewardPreloadPolicy(app, api), CleanCardRepository(app, api, OceanEngineTracker(app, api), kwai, solar),
        )
    }
    private val bridge by lazy { SdkRewardBridge(ads) }
    protected val quizAds by lazy { QuizRewardAdGateway(gate).apply { provider = bridge } }
    protected val packetAds by lazy { RedPacketAdGateway(gate).apply { provider = bridge } }
    protected lateinit var activity: Activity
    override val pumpStepMillis = 50L

    @Before
    fun openActivity() {
        // Shared storage, with the "all files access" that reward playback asks for granted.
        ShadowEnvironment.addExternalDir("storage")
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        waitOutCooldown()
    }

    /** Moves the clock past the ad cooldown: it is kept app-wide, and each test's clock starts again. */
    protected fun waitOutCooldown() =
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(maxOf(RewardAdCooldown.remainingSeconds(), RewardAdCooldown.remainingSeconds(true))))
}
