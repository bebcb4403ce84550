/*
 * Runs at app start as the Hilt application, sets up a separate WebView data directory for
 * non-main processes, then starts the injected ad, consent-gated risk and analytics components in
 * a fixed order. It also supplies Coil's image loader.
 */
package com.evbetor.ugnix

import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView

import coil.ImageLoader
import coil.ImageLoaderFactory

import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AdValueTelemetry
import com.evbetor.ugnix.ads.DeviceRiskGate
import com.evbetor.ugnix.ads.QuizRewardAdGateway
import com.evbetor.ugnix.ads.QuizRewardAdProvider
import com.evbetor.ugnix.ads.RedPacketAdGateway
import com.evbetor.ugnix.ads.RedPacketRewardAdProvider
import com.evbetor.ugnix.ads.SdkRewardBridge
import com.evbetor.ugnix.analytics.DataNexusTracker
import com.evbetor.ugnix.analytics.KwaiMonitorTracker
import com.evbetor.ugnix.analytics.OceanEngineTracker
import com.evbetor.ugnix.analytics.SolarEngineTracker
import com.evbetor.ugnix.analytics.UmengTracker
import com.evbetor.ugnix.cleancard.CleanCardRepository

import dagger.hilt.android.HiltAndroidApp

import javax.inject.Inject

import okhttp3.OkHttpClient

@HiltAndroidApp(Application::class)
class AdVideoApp : Hilt_AdVideoApp(), ImageLoaderFactory {
    @Inject lateinit var cleanCard: CleanCardRepository
    @Inject lateinit var riskGate: DeviceRiskGate
    @Inject lateinit var redPacketAds: RedPacketAdGateway
    @Inject lateinit var quizAds: QuizRewardAdGateway
    @Inject lateinit var sdkBridge: SdkRewardBridge
    @Inject lateinit var adTelemetry: AdValueTelemetry
    @Inject lateinit var dataNexus: DataNexusTracker
    @Inject lateinit var oceanEngine: OceanEngineTracker
    @Inject lateinit var solarEngine: SolarEngineTracker
    @Inject lateinit var kwaiMonitor: KwaiMonitorTracker
    @Inject lateinit var umeng: UmengTracker
    /**
     * Coil calls this factory lambda when it needs a client, and it returns a fresh OkHttpClient
     * with default settings that the rest of the app does not share.
     */
    override fun newImageLoader() = ImageLoader.Builder(this).okHttpClient { OkHttpClient.Builder().build() }.build()
    override fun onCreate() {
        // WebView data directories may not be shared between processes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val process = getProcessName()
            // The main process keeps the default directory, and each other process uses its own
            // name as the suffix. WebView throws if this is set after it has been initialized, so
            // it has to come before super.onCreate() and before any SDK that might create a
            // WebView.
            if (process != packageName) WebView.setDataDirectorySuffix(process)
        }
        // Hilt's generated base class injects the @Inject fields here, so none of them may be
        // touched before this call.
        super.onCreate()
        umeng.install()
        cleanCard.install()
        // Both gateways get the same bridge before any tracker or telemetry starts, so ad requests
        // from either gateway go through one provider.
        quizAds.provider = sdkBridge
        redPacketAds.provider = sdkBridge
        // Risk refresh starts at launch only if consent was already stored; consent given later in
        // this process does not start it from here.
        if (AdConsent.accepted(this)) riskGate.startRefresh()
        adTelemetry.start()
        dataNexus.install()
        oceanEngine.install()
        solarEngine.install()
        kwaiMonitor.install()
    }
}
