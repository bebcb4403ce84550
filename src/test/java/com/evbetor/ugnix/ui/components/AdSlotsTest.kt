package com.evbetor.ugnix.ui.components

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.evbetor.ugnix.BackendTest
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ads.AdValueTelemetry
import com.evbetor.ugnix.ads.RewardConfirmationService
import com.evbetor.ugnix.ads.RewardPreloadPolicy
import com.evbetor.ugnix.ads.manager.AdManager
import com.evbetor.ugnix.analytics.KwaiMonitorTracker
import com.evbetor.ugnix.analytics.OceanEngineTracker
import com.evbetor.ugnix.analytics.SolarEngineTracker
import com.evbetor.ugnix.cleancard.CleanCardRepository
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The shared ad components on the CSJ stand-in, with AdManager built as the Hilt graph builds it. */
class AdSlotsTest : BackendTest() {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()
    private lateinit var ads: AdManager

    @Before
    fun signIn() {
        login("slot_viewer")
        val solar = SolarEngineTracker(app, api)
        val kwai = KwaiMonitorTracker(app, api)
        ads = AdManager(
            gate, api, RewardConfirmationService(app, api, kwai), AdValueTelemetry(app, api, solar),
            RewardPreloadPolicy(app, api), CleanCardRepository(app, api, OceanEngineTracker(app, api), kwai, solar),
        )
    }

    /** Turns both clocks (compose effects and the looper's SDK callbacks) until [done] holds. */
    private fun until(done: () -> Boolean) {
        repeat(400) {
            compose.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out: ${words()}")
    }

    private fun words(view: View = compose.activity.window.decorView): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { words(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** [M5, M7] A banner slot and a draw slot each show their ad from the ad config. */
    @Test
    fun bannerAndDrawSlotsShowTheirAds() {
        val model = PageAdViewModel(ads)
        compose.setContent {
            Column {
                ResponsiveAdSlot(type = AdType.BANNER, loadDelayMillis = 0, viewModel = model)
                ResponsiveAdSlot(AdType.DRAW, Modifier.height(400.dp), loadDelayMillis = 0, viewModel = model)
            }
        }
        until { words().containsAll(listOf("Banner 广告", "视频流广告")) }
        compose.onNodeWithText("视频加载中…").assertDoesNotExist()
    }

    /** [M4] Entering the red-packet page shows an interstitial once its wait is over; it then closes. */
    @Test
    fun pageInterstitialShowsOnItsPage() {
        compose.setContent { PageInterstitial(pageKey = "red_packet", viewModel = PageAdViewModel(ads)) }
        // Waits out what earlier tests left in the coordinator's (static) interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdDisplayCoordinator.interstitialDelayMillis()))
        until { "插屏广告" in words() }
        until { "插屏广告" !in words() && !AdDisplayCoordinator.fullscreenActive }
    }

    /** [M6] A feed slot shows the feed ad. */
    @Test
    fun feedAdShows() {
        compose.setContent { FeedAdContent(FeedAdViewModel(ads), refreshIntervalMillis = 0) }
        until { "信息流广告" in words() }
    }

    /** [M6] The reward receipt shows the coins with a feed ad under them, and closes. */
    @Test
    fun rewardReceiptShowsItsAd() {
        // hiltViewModel() finds the receipt's ad model already in the store, as the Hilt graph builds it.
        val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }
        ViewModelProvider(owner, viewModelFactory { initializer { RewardReceiptAdViewModel(ads) } })[RewardReceiptAdViewModel::class.java]
        var open by mutableStateOf(true)
        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
                if (open) RewardReceiptDialog(RewardReceipt("r1", 88), onClose = { open = false })
            }
        }
        until { "信息流广告" in words(ShadowDialog.getLatestDialog().window!!.decorView) }
        compose.onNodeWithTag("reward-receipt-amount").assertExists()
        compose.onNodeWithText("88").assertExists()
        compose.onNodeWithTag("reward-receipt-close").performScrollTo().performClick()
        compose.waitForIdle()
        assertFalse(open)
    }
}
