package com.evbetor.ugnix.ads.taku

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coil.Coil
import coil.request.ImageRequest
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.nativead.api.NativeAd
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.splashad.api.ATSplashAd
import com.evbetor.ugnix.ads.AdDimensions
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdPlatform
import com.evbetor.ugnix.ads.AdProvider
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ads.AdValueTelemetry
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.InlineBannerHost
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardEcpmObservation
import com.evbetor.ugnix.ads.RewardVerification
import com.evbetor.ugnix.ads.taskValidityMillis
import com.evbetor.ugnix.data.auth.AccountAccessState
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Taku（AnyThink SDK）广告接入. The load and callback work lives in the action classes of this
 * package; they share the state kept here and read and write it on the main thread only.
 */
class TakuAdProvider(
    private val appKey: String,
    private val telemetry: AdValueTelemetry,
    internal val onRewardVerified: (RewardVerification) -> Unit = RewardVerificationNoOp,
) : AdProvider {
    companion object {
        // The splash watchdog: longer than the SDK's own 5 s fetch timeout, so the SDK's answer
        // normally comes first.
        const val TIMEOUT_MS = 8_000L
    }

    override val platform = AdPlatform.TAKU
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    internal val handler = Handler(Looper.getMainLooper())
    private var appId = ""
    private var destroyed = false
    internal var splash: ATSplashAd? = null
    internal var splashHost: FrameLayout? = null
    internal var reward: ATRewardVideoAd? = null
    internal var interstitial: ATInterstitial? = null
    // Dispose actions of the banner and native ads, keyed by their host view.
    internal val inline = mutableMapOf<View, () -> Unit>()
    internal var fullToken: String? = null
    internal var fullCallback: ((AdShowState) -> Unit)? = null
    internal var interstitialCallback: ((AdShowState) -> Unit)? = null
    internal var rewardShow: ((Activity, (AdShowState) -> Unit) -> Unit)? = null
    internal var rewardCleanup: (() -> Unit)? = null
    internal var returnObserver: RewardAdReturnObserver? = null
    internal var rewardDeadline = 0L

    override fun initialize(activity: Activity, appId: String) { this.appId = appId }

    override fun rewardIsReady(): Boolean = !destroyed && rewardShow != null && reward?.isAdReady == true

    override fun constrainRewardTaskDeadline(deadline: Long) {
        // Zero means no deadline yet; otherwise the deadline only moves earlier.
        rewardDeadline = if (rewardDeadline > 0L) minOf(rewardDeadline, deadline) else deadline
    }

    internal fun main(block: () -> Unit) {
        // Runs inline on the main thread, otherwise posts; all provider state lives there.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }

    // Also false while the account is blocked or after destroy(), so every load and show stops.
    internal fun alive(activity: Activity): Boolean =
        !destroyed && !activity.isFinishing && !activity.isDestroyed && AccountAccessState.blocked.value == null

    // Reports Loading, readies the SDK, then hands the load its trace. Failures before the SDK
    // load are reported only while the page and account are still valid.
    private fun start(
        activity: Activity,
        placementId: String,
        format: String,
        report: (AdLoadState) -> Unit,
        sessionId: String? = null,
        entryPoint: String = format,
        block: (AdValueTrace) -> Unit,
    ) {
        report(AdLoadState.Loading)
        scope.launch {
            try {
                check(alive(activity)) { "页面或账号已失效" }
                TakuSdk.ready(activity, appId, appKey)
                // TakuSdk.ready has checked consent, which is all begin needs to hand out a trace.
                val trace = checkNotNull(telemetry.begin(appId, placementId, format, sessionId, entryPoint)) { "请先同意隐私政策" }
                if (alive(activity)) block(trace)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                if (alive(activity)) report(AdLoadState.Failed(exception.message ?: "广告初始化失败，请重试"))
            }
        }
    }

    // A null error is shown as code 0.
    internal fun error(e: AdError?): String = "广告暂不可用（${e?.code ?: 0}），请稍后重试"

    // Network firm ids of the networks TakuSdk configures; others are reported as "taku".
    private fun network(info: ATAdInfo): String = when (info.networkFirmId) {
        8 -> "gdt"
        15 -> "pangle"
        22 -> "baidu"
        28 -> "ks"
        29 -> "sigmob"
        else -> "taku"
    }

    internal fun observation(info: ATAdInfo?, stage: String): RewardEcpmObservation? = info?.let {
        RewardEcpmObservation.capture(
            // Taku gives eCPM in yuan; only CNY prices are taken, in fen as the observation's unit.
            ecpm = if (it.currency == "CNY") String.format(Locale.US, "%.2f", it.ecpm * 100) else null,
            requestId = it.showId,
            slotId = it.networkPlacementId,
            sdkName = network(it),
            sdkVersion = ATSDK.getSDKVersionName(),
            stage = stage,
        )
    }

    internal fun metadata(info: ATAdInfo?): Map<String, String> = buildMap {
        put("mediation", "taku")
        put("sdkVersion", ATSDK.getSDKVersionName())
        info?.let {
            put("sdkName", network(it))
            put("requestId", it.showId ?: "")
            put("slotId", it.networkPlacementId ?: "")
            put("adsourceId", it.adsourceId ?: "")
            put("networkFirmId", it.networkFirmId.toString())
            put("networkPlacementId", it.networkPlacementId ?: "")
            put("currency", it.currency ?: "")
        }
    }.mapValues { entry -> entry.value.filter { it >= ' ' }.take(128) }

    internal fun emit(
        trace: AdValueTrace?,
        eventName: String,
        info: ATAdInfo? = null,
        extra: Map<String, String> = emptyMap(),
    ) {
        // 上报失败不影响广告流程。
        runCatching { trace?.emitCaptured(eventName, observation(info, eventName)?.ecpm, metadata(info) + extra) }
    }

    // One full-screen ad at a time, through AdDisplayCoordinator; false means the failure is
    // already reported. The token and callback are held for finish().
    internal fun acquire(activity: Activity, type: AdType, callback: (AdShowState) -> Unit): Boolean {
        if (!alive(activity)) {
            callback(AdShowState.Failed("页面或账号已失效"))
            return false
        }
        val token = AdDisplayCoordinator.acquire(type)
        if (token == null) {
            callback(AdShowState.Failed("请先完成当前操作后重试"))
            return false
        }
        fullToken = token
        fullCallback = callback
        return true
    }

    // Cleared before reporting, so only the first of close, play error and host return reports,
    // and a callback that starts another show finds the slot free.
    internal fun finish(state: AdShowState) {
        returnObserver?.close()
        returnObserver = null
        val report = fullCallback
        fullCallback = null
        AdDisplayCoordinator.release(fullToken)
        fullToken = null
        report?.invoke(state)
    }

    override fun loadSplashAd(
        activity: Activity,
        placementId: String,
        onLoadStateChanged: (AdLoadState) -> Unit,
        onShowStateChanged: (AdShowState) -> Unit,
    ) = start(activity, placementId, "splash", onLoadStateChanged, entryPoint = "startup") { trace ->
        TakuSplashLoadAction(activity, placementId, this, trace, onLoadStateChanged, onShowStateChanged)()
    }

    override fun loadRewardAd(
        activity: Activity,
        placementId: String,
        verification: RewardVerification?,
        onLoadStateChanged: (AdLoadState) -> Unit,
    ) {
        // The previous reward ad is released first; a closed one still awaiting its server
        // decision is left to that decision.
        rewardCleanup?.invoke()
        rewardCleanup = null
        reward?.destroyAd()
        reward = null
        rewardShow = null
        if (verification == null) {
            onLoadStateChanged(AdLoadState.Failed("广告会话无效，请重试"))
            return
        }
        rewardDeadline = SystemClock.elapsedRealtime() + verification.taskValidityMillis()
        start(activity, placementId, "rewarded", onLoadStateChanged, verification.sessionId, verification.entryPoint) { trace ->
            TakuRewardLoadAction(activity, placementId, this, verification, trace, onLoadStateChanged)()
        }
    }

    override fun showRewardAd(activity: Activity, onShowStateChanged: (AdShowState) -> Unit) {
        val show = rewardShow
        if (show == null || !alive(activity)) {
            onShowStateChanged(AdShowState.Failed("广告未加载，请重试"))
            return
        }
        show(activity, onShowStateChanged)
    }

    override fun loadInterstitialAd(
        activity: Activity,
        placementId: String,
        onLoadStateChanged: (AdLoadState) -> Unit,
    ) {
        interstitial = null
        start(activity, placementId, "interstitial", onLoadStateChanged) { trace ->
            InterstitialLoadAction(activity, placementId, this, trace, onLoadStateChanged)()
        }
    }

    override fun showInterstitialAd(activity: Activity, onShowStateChanged: (AdShowState) -> Unit) {
        val current = interstitial
        if (current == null || !current.isAdReady) {
            onShowStateChanged(AdShowState.Failed("广告未就绪，请重新加载"))
            return
        }
        if (!acquire(activity, AdType.INTERSTITIAL, onShowStateChanged)) return
        // Show goes out through interstitialCallback; the end through finish().
        interstitialCallback = onShowStateChanged
        returnObserver = RewardAdReturnObserver(activity) { interstitialCallback = null; finish(AdShowState.Closed) }
        try {
            current.show(activity)
        } catch (_: Exception) {
            interstitialCallback = null
            finish(AdShowState.Failed("广告展示失败，请重试"))
        }
    }

    override fun createBannerAdView(
        activity: Activity,
        placementId: String,
        widthPx: Int,
        onLoadStateChanged: (AdLoadState) -> Unit,
    ): View {
        val host = InlineBannerHost(activity, widthPx)
        start(activity, placementId, "banner", onLoadStateChanged) { trace ->
            BannerViewSetup(activity, this, host, placementId, AdDimensions.banner(widthPx), onLoadStateChanged, trace)()
        }
        return host
    }

    override fun createFeedAdView(
        activity: Activity,
        placementId: String,
        widthPx: Int,
        onLoadStateChanged: (AdLoadState) -> Unit,
    ): View = createNativeAdView(activity, placementId, widthPx, 0, AdType.FEED, onLoadStateChanged)

    override fun createDrawAdView(
        activity: Activity,
        placementId: String,
        widthPx: Int,
        heightPx: Int,
        onLoadStateChanged: (AdLoadState) -> Unit,
    ): View = createNativeAdView(activity, placementId, widthPx, heightPx, AdType.DRAW, onLoadStateChanged)

    // Feed and draw are both Taku native ads: draw takes the requested height, feed 16:9 of the
    // width.
    private fun createNativeAdView(
        activity: Activity,
        placementId: String,
        widthPx: Int,
        heightPx: Int,
        type: AdType,
        onLoadStateChanged: (AdLoadState) -> Unit,
    ): View {
        val height = if (type == AdType.DRAW) heightPx.coerceAtLeast(1) else (widthPx * 9 / 16).coerceAtLeast(1)
        val host = ATNativeAdView(activity)
        host.layoutParams = ViewGroup.LayoutParams(widthPx, height)
        start(activity, placementId, if (type == AdType.DRAW) "draw" else "feed", onLoadStateChanged) { trace ->
            FeedAdLoadAction(activity, placementId, this, host, widthPx, height, trace, onLoadStateChanged)()
        }
        return host
    }

    // The view of a self-rendered native ad: title, text, main image and action, all clickable.
    internal fun nativeContent(activity: Activity, ad: NativeAd, widthPx: Int, info: ATNativePrepareInfo): View {
        val material = ad.adMaterial
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        val title = TextView(activity).apply { text = material.title; textSize = 16f }
        val desc = TextView(activity).apply { text = material.descriptionText; textSize = 13f }
        val image = ImageView(activity).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        Coil.imageLoader(activity).enqueue(ImageRequest.Builder(activity).data(material.mainImageUrl).target(image).build())
        val cta = TextView(activity).apply { text = material.callToActionText ?: "查看详情" }
        root.addView(title)
        root.addView(desc)
        root.addView(image, LinearLayout.LayoutParams(-1, widthPx * 9 / 16))
        root.addView(cta)
        info.setParentView(root)
        info.setTitleView(title)
        info.setDescView(desc)
        info.setMainImageView(image)
        info.setCtaView(cta)
        info.setClickViewList(listOf(title, desc, image, cta))
        return root
    }

    override fun destroy() = main {
        if (destroyed) return@main
        destroyed = true
        rewardCleanup?.invoke()
        rewardCleanup = null
        reward?.destroyAd()
        reward = null
        rewardShow = null
        interstitial = null
        interstitialCallback = null
        splash?.destroyAd()
        splash = null
        (splashHost?.parent as? ViewGroup)?.removeView(splashHost)
        splashHost = null
        // A copy, so releases that remove entries cannot break the loop; one failing release
        // does not stop the rest.
        inline.toMap().forEach { (view, release) ->
            AdDisplayCoordinator.unregister(view)
            runCatching { release() }
        }
        inline.clear()
        // Ends a full-screen show still in progress as Closed and frees its token.
        finish(AdShowState.Closed)
        scope.cancel()
    }
}
