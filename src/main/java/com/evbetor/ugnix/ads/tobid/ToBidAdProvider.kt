/*
 * Connects the WindMill mediation SDK, branded ToBid, to the app's AdProvider contract for
 * rewarded, interstitial, splash, banner and feed ads. Each load goes through start, which reports
 * Loading, waits for ToBidSdk.ready on a main-thread scope, and runs the format's load step only
 * while the activity and account are still usable. Timeouts and exceptions from that step become
 * telemetry events and Failed states. Full-screen shows take a display token through acquire and
 * give it back in finish, which also fires the stored callback once. Rewarded loads also track a
 * ticket counter, a task deadline and a shared failure backoff. destroy tears down every SDK
 * object, inline view and the coroutine scope.
 */
package com.evbetor.ugnix.ads.tobid

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coil.Coil
import coil.request.ImageRequest
import com.windmill.sdk.WindMillAd
import com.windmill.sdk.WindMillError
import com.windmill.sdk.interstitial.WMInterstitialAd
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.natives.WMNativeAdData
import com.windmill.sdk.reward.WMRewardAd
import com.windmill.sdk.splash.IWMSplashEyeAd
import com.windmill.sdk.splash.WMSplashAd
import com.windmill.sdk.splash.WMSplashAdListener
import com.windmill.sdk.splash.WMSplashAdRequest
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
import com.evbetor.ugnix.ads.RewardSourceIdentity
import com.evbetor.ugnix.ads.RewardVerification
import com.evbetor.ugnix.ads.safeAdDiagnosticText
import com.evbetor.ugnix.ads.taskValidityMillis
import com.evbetor.ugnix.data.auth.AccountAccessState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** ToBid（WindMill SDK）广告接入。 */
class ToBidAdProvider(
    private val telemetry: AdValueTelemetry? = null,
    internal val onRewardVerified: (RewardVerification) -> Unit = {},
) : AdProvider {
    // The backoff lives in the companion, so every provider instance shares one set of timers.
    // elapsedRealtime is monotonic, so wall-clock changes do not shorten or stretch a wait.
    internal companion object {
        // 奖励位加载失败后的退避，按 appId:placementId 分别计时。
        val rewardLoadBackoff = ToBidLoadBackoff { SystemClock.elapsedRealtime() }
    }

    override val platform = AdPlatform.TOBID
    // SupervisorJob keeps one failed load job from cancelling its siblings. Main.immediate runs a
    // launched body at once when the caller is already on the main thread.
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    internal val handler = Handler(Looper.getMainLooper())
    // Set only by initialize and empty until then. It feeds ToBidSdk.ready, every telemetry trace
    // and the backoff key.
    private var appId = ""
    internal var reward: WMRewardAd? = null
    internal var interstitial: WMInterstitialAd? = null
    internal var splash: WMSplashAd? = null
    internal var splashHost: FrameLayout? = null
    // Maps each banner or feed view to its release callback. destroy unregisters every view and
    // runs every callback.
    internal val inline = mutableMapOf<View, () -> Unit>()
    // Null means no rewarded ad is ready to show, and showRewardAd fails in that case.
    // loadRewardAd and destroy clear it.
    internal var rewardShow: ((Activity, (AdShowState) -> Unit) -> Unit)? = null
    internal var rewardCleanup: (() -> Unit)? = null
    private var rewardInitialization: Job? = null
    // Bumped by each loadRewardAd and handed to RewardLoadAction, so every load carries its own
    // number to compare against the current one.
    internal var rewardTicket = 0L
    // An elapsedRealtime timestamp in milliseconds, where 0 means unset. A load sets it, and
    // constrainRewardTaskDeadline can only move it earlier.
    internal var rewardDeadline = 0L
    // This field and fullToken are filled by acquire and emptied by finish, so at most one
    // full-screen callback is held at a time.
    internal var fullCallback: ((AdShowState) -> Unit)? = null
    internal var fullToken: String? = null
    internal var returnObserver: RewardAdReturnObserver? = null
    private var destroyed = false

    // Only stores the id. SDK start-up is deferred to ToBidSdk.ready, which start awaits before
    // any load.
    override fun initialize(activity: Activity, appId: String) { this.appId = appId }

    override fun rewardIsReady(): Boolean = !destroyed && reward?.isReady() == true

    // Each SDK call is wrapped in runCatching, so an SDK exception yields null fields and an empty
    // network list instead of propagating.
    override fun rewardSourceIdentity(): RewardSourceIdentity {
        // 当前广告信息读不到时退回首个有效缓存。
        val caches = runCatching { reward?.checkValidAdCaches() }.getOrNull().orEmpty()
        val current = runCatching { reward?.getAdInfo() }.getOrNull() ?: caches.firstOrNull()
        return RewardSourceIdentity(
            network = current?.let(::network),
            slotId = current?.getNetworkPlacementId(),
            requestId = current?.getLoadId(),
            networks = caches.map(::network),
        )
    }

    // Keeps the earlier of the two deadlines. For example, from 100000 a call with 90000 gives
    // 90000, and a later call with 120000 leaves 90000. When unset at 0, the given value is taken
    // as is.
    override fun constrainRewardTaskDeadline(deadline: Long) {
        rewardDeadline = if (rewardDeadline > 0L) {
            minOf(rewardDeadline, deadline)
        } else {
            deadline
        }
    }

    internal fun main(block: () -> Unit) {
        // Off the main thread the block is posted, so it runs after the caller has already
        // returned.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }

    // A non-null AccountAccessState.blocked value counts as not alive, just like a finishing or
    // destroyed activity or a destroyed provider.
    internal fun alive(activity: Activity): Boolean =
        !destroyed && !activity.isFinishing && !activity.isDestroyed && AccountAccessState.blocked.value == null

    private fun start(
        activity: Activity,
        report: (AdLoadState) -> Unit,
        trace: AdValueTrace? = null,
        block: () -> Unit,
    ): Job {
        // Loading is reported synchronously, before the coroutine runs.
        report(AdLoadState.Loading)
        return scope.launch {
            try {
                // A failed check throws IllegalStateException. The generic catch below turns its
                // message into the Failed text.
                check(alive(activity)) { "页面或账号已失效" }
                ToBidSdk.ready(activity, appId)
                // The activity may finish while ToBidSdk.ready is suspended. In that case nothing
                // more is reported and the caller keeps the Loading state.
                if (alive(activity)) {
                    block()
                }
            } catch (exception: TimeoutCancellationException) {
                emit(
                    trace,
                    "load_failed",
                    diagnostics = mapOf(
                        "loadErrorCode" to "client_init_timeout",
                        "loadErrorMessage" to "ToBid 初始化超过 15 秒",
                    ),
                )
                if (alive(activity)) {
                    report(AdLoadState.Failed("广告初始化超时，请重试"))
                }
            } catch (exception: CancellationException) {
                // Rethrown so that cancelling the scope or the rewarded init job stops quietly,
                // with no Failed report.
                throw exception
            } catch (exception: Exception) {
                // Only the rewarded load passes a trace into start, so for the other formats these
                // init-failure events do nothing.
                emit(
                    trace,
                    "load_failed",
                    diagnostics = mapOf(
                        "loadErrorCode" to "client_exception",
                        "loadErrorMessage" to safeAdDiagnosticText(exception.message),
                    ),
                )
                if (alive(activity)) {
                    report(
                        AdLoadState.Failed(
                            exception.message ?: "广告初始化失败，请重试",
                        ),
                    )
                }
            }
        }
    }

    // A null error shows code 0 in the message.
    internal fun error(error: WindMillError?): String =
        "广告暂不可用（${error?.errorCode ?: 0}），请稍后重试"

    // Ids 13 and 30 both map to pangle. Any id not listed falls back to tobid.
    private fun network(info: AdInfo): String = when (info.networkId) {
        9 -> "sigmob"
        13, 30 -> "pangle"
        16 -> "gdt"
        19 -> "ks"
        21 -> "baidu"
        else -> "tobid"
    }

    internal fun observation(
        info: AdInfo?,
        stage: String,
        requestId: String? = null,
    ): RewardEcpmObservation? = info?.let {
        // For a null info the whole function returns null.
        RewardEcpmObservation.capture(
            // 只采集人民币计价的 eCPM。
            ecpm = if (it.currency == "CNY") it.geteCPM() else null,
            // 未指定时使用 SDK 的 loadId。
            requestId = requestId ?: it.loadId,
            slotId = it.networkPlacementId,
            sdkName = network(it),
            sdkVersion = WindMillAd.sharedAds().sdkVersion,
            stage = stage,
        )
    }

    // mediation and sdkVersion are always present, and the other keys appear only with info. Null
    // SDK fields become empty strings.
    internal fun metadata(info: AdInfo?): Map<String, String> = buildMap {
        put("mediation", "tobid")
        put("sdkVersion", WindMillAd.sharedAds().sdkVersion)
        info?.let {
            put("sdkName", network(it))
            put("requestId", it.loadId ?: "")
            // slotId 与 networkPlacementId 都取渠道广告位 ID。
            put("slotId", it.networkPlacementId ?: "")
            put("networkFirmId", it.networkId.toString())
            put("networkPlacementId", it.networkPlacementId ?: "")
            put("currency", it.currency ?: "")
            put("reqBiddingType", it.bidType.toString())
        }
    }.mapValues { entry -> entry.value.filter { it >= ' ' }.take(128) }

    internal fun emit(
        trace: AdValueTrace?,
        action: String,
        info: AdInfo? = null,
        diagnostics: Map<String, String> = emptyMap(),
    ) {
        // 上报失败不影响广告流程。
        runCatching {
            // On a key clash the diagnostics win, since the right side of + overrides. A null
            // trace makes the call do nothing.
            trace?.emitCaptured(action, observation(info, action)?.ecpm, metadata(info) + diagnostics)
        }
    }

    // On either failure the caller is told at once and nothing is stored. On success the token and
    // callback wait for finish.
    internal fun acquire(activity: Activity, type: AdType, report: (AdShowState) -> Unit): Boolean {
        if (!alive(activity)) {
            report(AdShowState.Failed("页面或账号已失效"))
            return false
        }
        val token = AdDisplayCoordinator.acquire(type)
        if (token == null) {
            report(AdShowState.Failed("请先完成当前操作后重试"))
            return false
        }
        fullToken = token
        fullCallback = report
        return true
    }

    // The fields are cleared before the callback runs, so a second finish, for example from both
    // the return observer and an SDK close, finds no callback and reports nothing.
    internal fun finish(state: AdShowState) {
        returnObserver?.close()
        returnObserver = null
        val report = fullCallback
        fullCallback = null
        AdDisplayCoordinator.release(fullToken)
        fullToken = null
        report?.invoke(state)
    }

    override fun loadRewardAd(
        activity: Activity,
        placementId: String,
        verification: RewardVerification?,
        onLoadStateChanged: (AdLoadState) -> Unit,
    ) {
        // 新加载开始即失效旧 ticket，并清理上一次的奖励广告。
        val ticket = ++rewardTicket
        // Cancelling the pending init job ends it through the CancellationException rethrow, so
        // the old load reports nothing.
        rewardInitialization?.cancel()
        rewardInitialization = null
        rewardCleanup?.invoke()
        rewardCleanup = null
        reward?.destroy()
        reward = null
        rewardShow = null
        val token = verification?.callbackToken
        // Failing here happens after the old ad is destroyed but before any trace begins, so no
        // telemetry is sent and rewardDeadline is not refreshed.
        if (token.isNullOrBlank()) {
            onLoadStateChanged(AdLoadState.Failed("广告会话无效，请重试"))
            return
        }
        // This cannot fail, because a non-blank token implies a non-null verification. It only
        // narrows the type.
        val reviewedVerification = checkNotNull(verification)
        rewardDeadline = SystemClock.elapsedRealtime() +
            reviewedVerification.taskValidityMillis()
        val trace = telemetry?.begin(
            appId,
            placementId,
            "rewarded",
            reviewedVerification.sessionId,
            reviewedVerification.entryPoint,
        )

        // 退避按 appId:placementId 分别计算。
        val loadKey = "$appId:$placementId"
        // While a backoff is running the SDK is never asked, and rewardInitialization stays null.
        val remainingMs = rewardLoadBackoff.remainingMillis(loadKey)
        if (remainingMs > 0L) {
            // Rounds up to whole seconds: 1500 ms gives 2, 1000 gives 1 and 1 ms gives 1.
            val remainingSeconds = (remainingMs + 999L) / 1000L
            emit(
                trace,
                "load_failed",
                info = null,
                diagnostics = mapOf(
                    "loadErrorCode" to "client_backoff",
                    "loadErrorMessage" to
                        "上次加载失败后等待重试，剩余 $remainingSeconds 秒；本次未调用 SDK 请求",
                ),
            )
            onLoadStateChanged(AdLoadState.Failed("广告暂未就绪，请 $remainingSeconds 秒后重试"))
            return
        }

        // The job is kept so the next loadRewardAd can cancel it. destroy stops it through
        // scope.cancel.
        rewardInitialization = start(
            activity,
            onLoadStateChanged,
            trace,
            RewardLoadAction(ticket, this, reviewedVerification, activity, placementId, trace, loadKey, onLoadStateChanged),
        )
    }

    // rewardShow holds whatever the last successful load installed. A destroyed provider or a dead
    // activity fails before it is called.
    override fun showRewardAd(activity: Activity, onShowStateChanged: (AdShowState) -> Unit) {
        val showReward = rewardShow
        if (showReward == null || !alive(activity)) {
            onShowStateChanged(AdShowState.Failed("广告未加载，请重试"))
            return
        }
        showReward(activity, onShowStateChanged)
    }

    override fun loadInterstitialAd(
        activity: Activity,
        placementId: String,
        onLoadStateChanged: (AdLoadState) -> Unit,
    ) {
        // The previous interstitial is destroyed before the new one is created.
        interstitial?.destroy()
        interstitial = null
        // The trace goes to the load action but not to start, so init failures for this format are
        // not traced.
        val trace = telemetry?.begin(appId, placementId, "interstitial", null, "interstitial")
        start(activity, onLoadStateChanged, null, InterstitialLoadAction(activity, placementId, this, trace, onLoadStateChanged))
    }

    override fun showInterstitialAd(
        activity: Activity,
        onShowStateChanged: (AdShowState) -> Unit,
    ) {
        val current = interstitial
        // Fails before acquire, so no display token is taken for an ad that is not ready.
        if (current == null || !current.isReady) {
            onShowStateChanged(AdShowState.Failed("广告未就绪，请重新加载"))
            return
        }
        if (!acquire(activity, AdType.INTERSTITIAL, onShowStateChanged)) return
        // The observer's callback calls finish(Closed). Whichever path reaches finish first
        // reports, and later calls find the callback already cleared.
        returnObserver = RewardAdReturnObserver(activity) { finish(AdShowState.Closed) }
        try {
            current.showAd(activity, HashMap())
        } catch (_: Exception) {
            finish(AdShowState.Failed("广告展示失败，请重试"))
        }
    }

    override fun loadSplashAd(
        activity: Activity,
        placementId: String,
        onLoadStateChanged: (AdLoadState) -> Unit,
        onShowStateChanged: (AdShowState) -> Unit,
    ) {
        val trace = telemetry?.begin(appId, placementId, "splash", null, "startup")
        start(activity, onLoadStateChanged, null) {
            // A full-screen overlay, since -1 is MATCH_PARENT for both sides, is added on top of
            // the activity content to hold the splash.
            val host = FrameLayout(activity).also { activity.addContentView(it, FrameLayout.LayoutParams(-1, -1)) }
            splashHost = host
            // splash is assigned before loadAdOnly, so the success callback's splash?.showAd finds
            // this instance.
            val current = WMSplashAd(
                activity,
                WMSplashAdRequest(placementId, null, HashMap()),
                object : WMSplashAdListener {
                    // Callbacks are routed through main, so view and field changes happen on the
                    // main thread whatever thread the SDK uses.
                    override fun onSplashAdSuccessLoad(id: String?) = main {
                        emit(trace, "load_callback")
                        onLoadStateChanged(AdLoadState.Success)
                        // Showing right after a successful load makes load and present one
                        // continuous step.
                        splash?.showAd(host)
                    }

                    override fun onSplashAdFailToLoad(cause: WindMillError?, id: String?) = main {
                        emit(
                            trace,
                            "load_failed",
                            diagnostics = mapOf(
                                "loadErrorCode" to (cause?.errorCode ?: 0).toString(),
                                "loadErrorMessage" to safeAdDiagnosticText(cause?.message),
                            ),
                        )
                        (host.parent as? ViewGroup)?.removeView(host)
                        // The identity check keeps an older splash's callback from clearing a
                        // newer host.
                        if (splashHost === host) splashHost = null
                        onLoadStateChanged(AdLoadState.Failed(error(cause)))
                    }

                    override fun onSplashAdSuccessPresent(info: AdInfo?) = main {
                        emit(trace, "show", info)
                        // The startup screen keeps a presented splash past its load timeout.
                        onShowStateChanged(AdShowState.Showing)
                    }

                    // Only emits telemetry, so it is not routed through main.
                    override fun onSplashAdClicked(info: AdInfo?) = emit(trace, "click", info)

                    override fun onSplashClosed(info: AdInfo?, splashEyeAd: IWMSplashEyeAd?) = main {
                        emit(trace, "close", info)
                        (host.parent as? ViewGroup)?.removeView(host)
                        if (splashHost === host) splashHost = null
                        onShowStateChanged(AdShowState.Closed)
                    }
                },
            )
            splash = current
            current.loadAdOnly()
        }
    }

    // The view is returned empty straight away, and BannerAdViewCreation fills it after SDK
    // start-up.
    override fun createBannerAdView(
        activity: Activity,
        placementId: String,
        widthPx: Int,
        onLoadStateChanged: (AdLoadState) -> Unit,
    ): View? {
        val px = AdDimensions.banner(widthPx)
        val dp = AdDimensions.toDp(
            px,
            activity.resources.displayMetrics.density,
        )
        val host = InlineBannerHost(activity, widthPx)
        val trace = telemetry?.begin(appId, placementId, "banner", null, "banner")
        start(activity, onLoadStateChanged, null, BannerAdViewCreation(activity, this, host, dp, trace, placementId, onLoadStateChanged))
        return host
    }

    override fun createFeedAdView(
        activity: Activity,
        placementId: String,
        widthPx: Int,
        onLoadStateChanged: (AdLoadState) -> Unit,
    ): View? {
        val layout = FrameLayout(activity)
        // The width is fixed at widthPx and -2 is WRAP_CONTENT, so the height follows the rendered
        // ad.
        layout.layoutParams = ViewGroup.LayoutParams(widthPx, -2)
        val trace = telemetry?.begin(appId, placementId, "feed", null, "feed")
        start(activity, onLoadStateChanged, null, FeedAdCreateAction(widthPx, activity, placementId, this, layout, trace, onLoadStateChanged))
        return layout
    }

    // Builds a vertical card with a header, description, media area, footer, optional app details
    // and the ad-choice view. The SDK binds it last.
    internal fun renderNative(
        activity: Activity,
        ad: WMNativeAdData,
        width: Int,
        dismiss: () -> Unit,
    ): View {
        val density = activity.resources.displayMetrics.density
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        // For example, at density 3 this gives 36 px sides and 24 px top and bottom.
        val horizontalPadding = (12 * density).toInt()
        val verticalPadding = (8 * density).toInt()
        root.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        val header = LinearLayout(activity)
        val title = TextView(activity)
        title.text = ad.title
        title.textSize = 16f
        // Zero width with weight 1 lets the title take whatever space the close button leaves.
        header.addView(title, LinearLayout.LayoutParams(0, -2, 1f))
        val close = Button(activity)
        close.text = "关闭"
        close.setOnClickListener { dismiss() }
        header.addView(close)
        root.addView(header)

        val desc = TextView(activity)
        desc.text = ad.desc
        desc.textSize = 13f
        root.addView(desc)

        val media = FrameLayout(activity)
        // The media height is 56% of the width. For example, width 1080 gives 604, because 604.8
        // is truncated.
        root.addView(media, LinearLayout.LayoutParams(-1, (width * 0.56).toInt()))
        // 4 为视频素材，交给 SDK 绑定播放视图；其余类型显示首图或图标。
        if (ad.adPatternType == 4) {
            ad.bindMediaView(activity, media)
        } else {
            val image = ImageView(activity)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            media.addView(image, FrameLayout.LayoutParams(-1, -1))
            // The first listed image is preferred, and the icon is used only when there is none.
            val url = ad.imageUrlList?.firstOrNull() ?: ad.iconUrl
            Coil.imageLoader(image.context)
                .enqueue(ImageRequest.Builder(image.context).data(url).target(image).build())
            ad.bindImageViews(activity, listOf(image), 0)
        }

        val footer = LinearLayout(activity)
        val logo = ImageView(activity)
        logo.setImageBitmap(ad.adLogo)
        footer.addView(logo, LinearLayout.LayoutParams((24 * density).toInt(), (20 * density).toInt()))
        val label = TextView(activity)
        label.text = "广告"
        footer.addView(label, LinearLayout.LayoutParams(0, -2, 1f))
        val cta = ad.getAppDownloadButton(activity)
            ?: Button(activity).apply { text = ad.ctaText ?: "查看详情" }
        (cta.parent as? ViewGroup)?.removeView(cta)
        footer.addView(cta)
        root.addView(footer)

        ad.appInfo?.let { app ->
            val appText = TextView(activity)
            // Missing app fields become empty strings, so the separator and line break always
            // appear.
            appText.text = "${app.appName ?: ""} · ${app.appVersion ?: ""}\n${app.developerName ?: ""}"
            appText.textSize = 11f
            root.addView(appText)
            val links = LinearLayout(activity)

            // 只展示 http/https 链接。
            fun link(text: String, url: String?) {
                if (url.isNullOrBlank() || Uri.parse(url).scheme !in setOf("https", "http")) return
                val linkView = TextView(activity)
                linkView.text = "$text  "
                linkView.textSize = 11f
                linkView.setOnClickListener {
                    // runCatching keeps a missing browser, which throws ActivityNotFoundException,
                    // from crashing the page.
                    runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                }
                links.addView(linkView)
            }

            link("隐私政策", app.privacyUrl)
            link("权限说明", app.permissionInfoUrl)
            link("功能介绍", app.functionDescUrl)
            // The dialog is offered only when there is permission text but no permission link, so
            // the label never appears twice.
            if (app.permissionInfoUrl.isNullOrBlank() && !app.permissionInfo.isNullOrBlank()) {
                val permissions = TextView(activity)
                permissions.text = "权限说明"
                permissions.setOnClickListener {
                    AlertDialog.Builder(activity)
                        .setTitle("权限说明")
                        .setMessage(app.permissionInfo)
                        .setPositiveButton("知道了", null)
                        .show()
                }
                links.addView(permissions)
            }
            root.addView(links)
        }

        ad.adChoice?.let { choice ->
            (choice.parent as? ViewGroup)?.removeView(choice)
            root.addView(choice)
        }
        // Runs after every child view exists, handing the SDK the root, the title, desc and media
        // views, the CTA and the close button.
        ad.bindViewForInteraction(activity, root, listOf(title, desc, media), listOf(cta), close)
        return root
    }

    override fun createDrawAdView(
        activity: Activity,
        placementId: String,
        widthPx: Int,
        heightPx: Int,
        onLoadStateChanged: (AdLoadState) -> Unit,
    ): View? {
        // This format is not served here. Every call fails at once and returns no view.
        onLoadStateChanged(AdLoadState.Failed("请配置 ToBid 原生信息流广告位"))
        return null
    }

    override fun destroy() = main {
        // The destroyed flag makes repeat calls do nothing. Setting it first also makes alive
        // report false from here on.
        if (destroyed) return@main
        destroyed = true
        rewardCleanup?.invoke()
        rewardCleanup = null
        reward?.destroy()
        reward = null
        rewardShow = null
        interstitial?.destroy()
        interstitial = null
        splash?.destroy()
        splash = null
        (splashHost?.parent as? android.view.ViewGroup)?.removeView(splashHost)
        splashHost = null
        // The map is copied before iterating, so a release callback that edits inline does not
        // disturb the loop.
        inline.toMap().forEach { (view, release) ->
            AdDisplayCoordinator.unregister(view)
            runCatching { release() }
        }
        inline.clear()
        // Ends any full-screen show still holding a token, reporting Closed to its caller.
        finish(AdShowState.Closed)
        // Cancelling last stops every pending load coroutine. These end through the
        // CancellationException rethrow, so no Failed is reported.
        scope.cancel()
    }
}
