/*
 * Keeps the coupon feed for a Compose screen and runs the actions started from it. The feed is
 * first loaded from a copy cached in shared preferences. refresh then fetches a new feed from the
 * API, checks it and stores it back. It also takes a clock offset from the feed's serverTime,
 * which now() uses when preloading banner images. Claiming an activity or opening a banner goes
 * through perform, one action at a time: busyId marks the running action, a CouponJump and an
 * optional WeChat app id are resolved, and failures are shown through actionError.
 */
package com.evbetor.ugnix.ui.screens.coupons

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.CouponActivity
import com.evbetor.ugnix.data.model.CouponFeed
import com.evbetor.ugnix.data.model.CouponJump
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Instant
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException

@HiltViewModel
class CouponsViewModel @Inject constructor(
    private val api: ApiService,
    @ApplicationContext context: Context
) : ViewModel() {
    private val imageContext = context.applicationContext
    private val preferences = context.getSharedPreferences("coupon_hub", Context.MODE_PRIVATE)
    private val gson = Gson()
    private var actionJob: Job? = null
    /**
     * Raised by each perform and each cancelAction; a finishing job compares it with the value it
     * captured at launch.
     */
    private var actionGeneration = 0L
    /**
     * Milliseconds added to the device clock to match server time; it stays zero until a refresh
     * parses serverTime.
     */
    private var serverOffset = 0L

    /**
     * Starts from the cache, so the screen shows stored data while the first refresh is still
     * running.
     */
    var feed by mutableStateOf(cached()); private set
    var loading by mutableStateOf(false); private set
    var error by mutableStateOf(""); private set
    var actionError by mutableStateOf(""); private set
    var selectedPlatform by mutableStateOf(""); private set
    var busyId by mutableStateOf<String?>(null); private set

    init {
        CouponBannerImages.preload(imageContext, feed, now())
        refresh()
    }

    // A stored feed that is unreadable or oversized falls back to an empty one.
    private fun cached() = runCatching {
        gson.fromJson(preferences.getString("feed", ""), CouponFeed::class.java)?.also {
            require(
                it.platforms.size <= 100 &&
                    it.categories.size <= 20 &&
                    it.activities.size <= 2_000 &&
                    it.banners.size <= 12 &&
                    it.featuredCards.size <= 24
            )
        }
    }.getOrNull() ?: CouponFeed()

    /**
     * For example, a server 5_000 ms ahead of the device gives an offset of 5_000, which is added
     * to every reading.
     */
    fun now() = System.currentTimeMillis() + serverOffset

    fun refresh() {
        // Calls made while a fetch is running are dropped, including the refresh that perform
        // requests after a 404.
        if (loading) return
        loading = true
        viewModelScope.launch {
            try {
                val next = withTimeout(10_000) { api.getCoupons() }
                // Any other bottomNav value throws IllegalArgumentException, which the generic
                // catch handles, so the previous feed stays.
                require(next.bottomNav in setOf("invite", "coupons", "xianwan", "duomi"))
                feed = next
                // Example: a serverTime of 105_000 ms against a device reading of 100_000 gives
                // 5_000. An unparsable value gives 0.
                serverOffset = runCatching { Instant.parse(next.serverTime).toEpochMilli() - System.currentTimeMillis() }.getOrDefault(0L)
                CouponBannerImages.preload(imageContext, next, now())
                preferences.edit().putString("feed", gson.toJson(next)).apply()
                error = ""
            } catch (_: TimeoutCancellationException) {
                error = "活动加载超时，请重试"
            } catch (e: CancellationException) { throw e } catch (_: Exception) {
                error = "活动暂时无法刷新，请检查网络后重试"
            } finally { loading = false }
        }
    }

    fun selectPlatform(id: String) { selectedPlatform = id; actionError = "" }
    fun closePlatform() { selectedPlatform = ""; actionError = "" }
    fun cancelAction() {
        // The generation is raised before cancelling so the cancelled job's finally sees a
        // mismatch; busyId is then cleared here instead.
        actionGeneration += 1
        actionJob?.cancel()
        actionJob = null
        busyId = null
    }
    fun clearActionError() { actionError = "" }

    fun claimActivity(id: String, onReady: (CouponJump, String) -> Unit) {
        perform(id) {
            val activity = api.getCouponActivity(id)
            val jump = resolveJump(activity)
            onReady(jump, miniAppId(jump))
        }
    }

    fun openBanner(id: String, onReady: (CouponJump, String) -> Unit, onTrial: (String) -> Unit) {
        perform(id) {
            val banner = api.getCouponBanner(id)
            val jump = when {
                banner.action == "detail" -> resolveJump(api.getCouponActivity(banner.activityId))
                // Trial banners for these two targets go to onTrial and return without calling
                // onReady.
                banner.action == "trial" && banner.target in setOf("xianwan", "duomi") -> {
                    onTrial(banner.target.orEmpty()); return@perform
                }
                else -> banner.jump
            }
            onReady(jump, miniAppId(jump))
        }
    }

    /**
     * Checked in order: a jutuike link when its actId is set, then a Meituan link for the meituan
     * platform, otherwise the activity's stored jump.
     */
    private suspend fun resolveJump(activity: CouponActivity) = when {
        activity.jutuike.actId.isNotBlank() -> api.getJutuikeCouponLink(activity.id).jump
        activity.platformId == "meituan" && activity.meituan.actId.isNotBlank() -> api.getMeituanCouponLink(activity.id).asJump()
        else -> activity.jump
    }

    fun reportOpenFailure() {
        actionError = "暂时无法打开活动，请检查目标 App 或微信后重试"
    }

    /**
     * Returns "" when the jump is not a valid mini program, when the config is disabled, or when
     * the lookup fails or takes over 2.5 s, so this step never fails the action.
     */
    private suspend fun miniAppId(jump: CouponJump): String =
        if (!jump.validMiniProgram) ""
        else try { withTimeout(2_500) { api.wechatConfig().takeIf { it.enabled }?.appId.orEmpty() } }
        catch (_: TimeoutCancellationException) { "" }
        catch (e: CancellationException) { throw e }
        catch (_: Exception) { "" }

    private fun perform(id: String, action: suspend () -> Unit) {
        // While an action is busy, new taps are ignored, not queued.
        if (busyId != null) return
        busyId = id
        actionError = ""
        val generation = ++actionGeneration
        actionJob = viewModelScope.launch {
            try {
                withTimeout(12_000) { action() }
            } catch (_: TimeoutCancellationException) {
                actionError = "活动打开超时，请重试"
            } catch (e: CancellationException) { throw e } catch (error: Exception) {
                // A 404 means the activity is gone, so the feed is reloaded unless a refresh is
                // already running.
                if (error is HttpException && error.code() == 404) {
                    actionError = "活动已结束或已下架，看看其他好券吧"
                    refresh()
                } else {
                    actionError = "暂时无法打开活动，请检查网络后重试"
                }
            } catch (_: LinkageError) {
                actionError = "试玩组件加载失败，请稍后重试"
            } finally {
                // Only the latest action may clear the busy state.
                if (generation == actionGeneration) {
                    busyId = null
                    actionJob = null
                }
            }
        }
    }
}
