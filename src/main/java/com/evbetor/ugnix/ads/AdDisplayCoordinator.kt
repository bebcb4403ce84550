/*
 * Gates full-screen and inline ads on one process-wide set of conditions: clean-card state, splash
 * startup occupancy, sensitive pages, protected actions, foreground state and owner-keyed blocks.
 * A caller gets a token from acquire before showing a full-screen ad, reports shown when the ad
 * appears, and ends with release using the same token; shown and release act only for the current
 * token. Interstitial spacing is handed to InterstitialPolicy with elapsedRealtime timestamps, and
 * the last close time is saved so restoreCooldown can rebuild it after a restart. Changes to the
 * inline-relevant flags call refreshInline, which hides and pauses every registered inline view
 * while any blocking condition holds.
 */
package com.evbetor.ugnix.ads

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import java.util.UUID
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

object AdDisplayCoordinator {
    private val interstitialPolicy = InterstitialPolicy()
    /**
     * Each owner adds itself with true and removes itself with false, so a block lasts until every
     * owner lifts it. Adding the same owner twice counts once.
     */
    private val interstitialBlocks = mutableSetOf<Any>()
    private val rewardPreparationBlocks = mutableSetOf<Any>()
    val rewardPreparationBlocked: Boolean get() = rewardPreparationBlocks.isNotEmpty()

    private val _cleanCardActive = MutableStateFlow(false)
    val cleanCardActive: StateFlow<Boolean> = _cleanCardActive.asStateFlow()

    private val _fullscreen = MutableStateFlow(false)
    val fullscreen: StateFlow<Boolean> = _fullscreen.asStateFlow()
    private val startupPending = MutableStateFlow(false)
    /**
     * Only the owner set by the latest beginStartup can end the startup state. A later
     * beginStartup replaces the earlier owner.
     */
    private var startupOwner: Any? = null
    var sensitivePage = false
        set(value) { field = value; refreshInline() }
    var appResumed = true
        set(value) { field = value; refreshInline() }
    private var fullScreenOwner: String? = null
    private var fullScreenType: AdType? = null
    private var fullScreenShown = false
    private var cooldownPrefs: SharedPreferences? = null

    /** 更新清爽卡状态，并在主线程刷新内嵌广告。 */
    fun setCleanCardActive(active: Boolean) {
        if (_cleanCardActive.value == active) return
        _cleanCardActive.value = active
        // This may be called off the main thread, and view visibility is changed only on the main
        // looper, so the refresh is posted there otherwise.
        if (Looper.myLooper() == Looper.getMainLooper()) refreshInline()
        else Handler(Looper.getMainLooper()).post { refreshInline() }
    }

    val fullscreenActive get() = fullScreenOwner != null
    private val protectedActions = mutableSetOf<Any>()
    private val inline = mutableMapOf<View, (Boolean) -> Unit>()

    fun blockRewardPreparation(owner: Any, active: Boolean) {
        if (active) rewardPreparationBlocks += owner
        else rewardPreparationBlocks -= owner
    }

    fun protectAction(owner: Any, active: Boolean) {
        if (active) protectedActions += owner else protectedActions -= owner
        refreshInline()
    }

    /** 开屏期间其它广告不得展示；只有当前占用者能结束占用态。 */
    fun beginStartup(owner: Any) { startupOwner = owner; startupPending.value = true }

    fun endStartup(owner: Any) {
        if (startupOwner == owner) {
            startupOwner = null
            startupPending.value = false
        }
    }

    suspend fun awaitStartup(timeoutMillis: Long = 30_000) {
        // Suspends until startupPending turns false. After the timeout, 30 s by default, error
        // throws IllegalStateException.
        withTimeoutOrNull(timeoutMillis) { startupPending.first { !it } } ?: error("开屏广告仍在处理，请稍后重试")
    }

    fun restoreCooldown(context: Context) {
        if (cooldownPrefs != null) return
        cooldownPrefs = context.getSharedPreferences("interstitial_cooldown", Context.MODE_PRIVATE)
        val closedAt = cooldownPrefs!!.getLong("closed_at", 0L)
        if (closedAt > 0L) {
            // Example: the ad closed 90 s ago by wall clock and elapsedRealtime is now 20 s, so
            // closed receives -70 s. A wall clock set backwards gives an elapsed time of 0.
            val elapsed = (System.currentTimeMillis() - closedAt).coerceAtLeast(0L)
            // 将上次关闭时刻映射到本进程的单调时钟，使冷却在进程重启后仍然有效。
            interstitialPolicy.closed(SystemClock.elapsedRealtime() - elapsed)
        }
    }

    fun quizInteracted() = interstitialPolicy.quizAction(SystemClock.elapsedRealtime())
    fun blockInterstitial(owner: Any, blocked: Boolean) {
        if (blocked) interstitialBlocks += owner else interstitialBlocks -= owner
    }
    fun interstitialFailed() = interstitialPolicy.failed(SystemClock.elapsedRealtime())
    fun rewardReceiptClosed() = interstitialPolicy.receiptClosed(SystemClock.elapsedRealtime())
    fun interstitialDelayMillis() = interstitialPolicy.delayMillis(SystemClock.elapsedRealtime())

    fun pageChanged(route: String?) = interstitialPolicy.enter(route, SystemClock.elapsedRealtime())

    fun assertAllowed(type: AdType) {
        // REWARD is exempt from the clean card and SPLASH from the pending startup. Every type
        // needs the remaining checks, and INTERSTITIAL also needs no blocks and zero remaining
        // delay.
        check(type == AdType.REWARD || !cleanCardActive.value) { "清爽卡有效期内免此类广告" }
        check(type == AdType.SPLASH || !startupPending.value) { "开屏广告准备中" }
        check(
            !sensitivePage && protectedActions.isEmpty() && !fullscreenActive
        ) { "请先完成当前操作后重试" }
        check(appResumed) { "应用未在前台" }
        check(type != AdType.INTERSTITIAL || (interstitialBlocks.isEmpty() && interstitialDelayMillis() == 0L)) { "当前页面操作中或插屏间隔未到" }
    }

    fun acquire(type: AdType): String? {
        // A failed check returns null instead of throwing. On success the new token replaces any
        // previous owner and hides the inline ads.
        val decision = runCatching { assertAllowed(type) }; if (decision.isFailure) return null
        return "${UUID.randomUUID()}".also { fullScreenOwner = it; fullScreenType = type; fullScreenShown = false; _fullscreen.value = true; refreshInline() }
    }
    fun shown(token: String?) { if (token?.let { it == fullScreenOwner } == true) fullScreenShown = true }

    fun release(token: String?) {
        if (token?.let { it == fullScreenOwner } != true) return
        // The cooldown starts only for an interstitial reported as shown. One that was never shown
        // is released without restarting the interval.
        if (fullScreenShown && fullScreenType == AdType.INTERSTITIAL) {
            interstitialPolicy.closed(SystemClock.elapsedRealtime())
            cooldownPrefs?.edit()?.putLong("closed_at", System.currentTimeMillis())?.apply()
        }
        fullScreenOwner = null; fullScreenType = null; _fullscreen.value = false; refreshInline()
    }

    fun register(view: View, pause: (Boolean) -> Unit) { inline[view] = pause; refreshInline() }
    fun unregister(view: View) { inline.remove(view) }

    private fun refreshInline() {
        val active = _cleanCardActive.value || sensitivePage ||
            protectedActions.isNotEmpty() || fullscreenActive || !appResumed
        // Iterates a copy so that a pause callback can register or unregister views. A throwing
        // callback is swallowed so the remaining views are still updated.
        inline.toMap().forEach { (view, pause) -> view.visibility = if (active) View.INVISIBLE else View.VISIBLE; runCatching { pause(active) } }
    }
}
