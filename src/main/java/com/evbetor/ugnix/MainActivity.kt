/*
 * Hosts the app's single Compose screen and routes outside events into it. onCreate and
 * onNewIntent pass each intent through the same three steps. A message-open action is published in
 * notificationTarget, a view link may store an invite code and bump inviteVersion, and a
 * payment-return marker starts card recovery. Both flows go to AppNavGraph, so it can see new
 * values without the activity being recreated. The permission launcher is handed to
 * DeviceRiskPermissions in onCreate and released in onDestroy, and the resume/pause pair keeps the
 * tracker and AdDisplayCoordinator.appResumed matched to the foreground state.
 */
package com.evbetor.ugnix

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.compose.rememberNavController
import com.xianwan.sdklibrary.page.XWPageFragment
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.DeviceRiskPermissions
import com.evbetor.ugnix.ads.RewardConfirmationService
import com.evbetor.ugnix.ads.bytedance.CsjSdk
import com.evbetor.ugnix.analytics.OceanEngineTracker
import com.evbetor.ugnix.data.auth.PendingInviteCode
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.data.auth.inviteCodeFromUrl
import com.evbetor.ugnix.notifications.MessageNotificationSync
import com.evbetor.ugnix.sim.SimPhoneRepository
import com.evbetor.ugnix.ui.components.RewardAdLoadingHost
import com.evbetor.ugnix.ui.navigation.AppNavGraph
import com.evbetor.ugnix.ui.screens.risk.AdPrivacyGate
import com.evbetor.ugnix.ui.screens.risk.AppEntryGate
import com.evbetor.ugnix.ui.screens.risk.SpecialPermissionGate
import com.evbetor.ugnix.ui.screens.splash.StartupAd
import com.evbetor.ugnix.ui.theme.AdVideoTheme
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

@AndroidEntryPoint(FragmentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject lateinit var messageNotifications: MessageNotificationSync
    @Inject lateinit var oceanEngine: OceanEngineTracker
    @Inject lateinit var rewardConfirmations: RewardConfirmationService
    @Inject lateinit var simPhones: SimPhoneRepository

    /**
     * Holds a message-open intent, or null. AppNavGraph clears it through onNotificationConsumed,
     * which also wipes the activity intent's action so the stored intent no longer matches.
     */
    private val notificationTarget = MutableStateFlow<Intent?>(null)
    /**
     * Acts as a counter rather than holding a code. Each captured invite increments it, so
     * collectors see a change even when the same code arrives twice; a StateFlow would drop an
     * equal value.
     */
    private val inviteVersion = MutableStateFlow(0)
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts. Whatever the user grants or denies, the callback refreshes privacy state
     * and marks the request complete.
     */
    private val riskPermissions: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        CsjSdk.refreshPrivacy()
        DeviceRiskPermissions.complete()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // While resumed, this syncs once and then again on every TokenStore change. Leaving
        // RESUMED cancels the collect, and returning runs the first sync again.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                simPhones.syncForeground()
                TokenStore.changes.collect { simPhones.syncForeground() }
            }
        }

        // Remove any leftover Xianwan bottom page fragments before building the UI.
        supportFragmentManager.fragments
            .filter { it.tag == "xianwan-bottom-page" }
            .forEach { supportFragmentManager.beginTransaction().remove(it).commitNow() }

        // Only the message-open action is kept; any other intent stores null, so no message is
        // opened.
        notificationTarget.value = intent.takeIf { it.action == "com.evbetor.ugnix.OPEN_MESSAGE" }
        captureInvite(intent)
        recoverCleanCardPayment(intent)
        AdDisplayCoordinator.restoreCooldown(this)
        // Gives DeviceRiskPermissions a way to start a request through this activity's launcher
        // with whatever permission list it passes.
        DeviceRiskPermissions.attach(this) { riskPermissions.launch(it) }

        setContent {
            AdVideoTheme {
                Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    val navController = rememberNavController()
                    // AppNavGraph sits inside four nested wrappers, outermost first, so whether it
                    // is shown depends on each of them.
                    AdPrivacyGate {
                        SpecialPermissionGate {
                            AppEntryGate {
                                StartupAd {
                                    AppNavGraph(
                                        navController,
                                        notificationIntent = notificationTarget,
                                        onNotificationConsumed = {
                                            notificationTarget.value = null
                                            intent.action = null
                                        },
                                        notificationSync = messageNotifications,
                                        inviteVersion = inviteVersion,
                                    )
                                }
                            }
                        }
                    }
                    // This is a sibling of the wrapper chain inside the Surface, so it is composed
                    // no matter what the wrappers show.
                    RewardAdLoadingHost()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent, including the action clear in
        // onNotificationConsumed, use this newest intent.
        setIntent(intent)
        notificationTarget.value = intent.takeIf { it.action == "com.evbetor.ugnix.OPEN_MESSAGE" }
        captureInvite(intent)
        recoverCleanCardPayment(intent)
    }

    /**
     * WXPayEntryActivity comes back here with this marker after WeChat Pay answers. The marker is
     * removed so a recreated activity does not recover again; the pending order is then looked up
     * and the card status read fresh, whatever the pay answer said.
     */
    private fun recoverCleanCardPayment(intent: Intent) {
        if (!intent.getBooleanExtra("clean_card_payment_return", false)) return
        intent.removeExtra("clean_card_payment_return")
        val cleanCard = (application as AdVideoApp).cleanCard
        // Each step is wrapped separately, as the repository does, so a failed recovery still lets
        // the refresh run and neither failure ends the activity.
        lifecycleScope.launch {
            runCatching { cleanCard.recoverPending() }
            runCatching { cleanCard.refresh(force = true) }
        }
    }

    private fun captureInvite(intent: Intent) {
        // Only ACTION_VIEW intents are considered. When inviteCodeFromUrl returns null, both the
        // saved code and inviteVersion stay unchanged.
        if (intent.action != Intent.ACTION_VIEW) return
        inviteCodeFromUrl(intent.dataString)?.let { code ->
            PendingInviteCode.save(this, code)
            inviteVersion.value++
        }
    }

    // SDK WebView 权限结果转发
    @Deprecated("SDK 1.6.1 uses Activity permission results")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results with request code 1001 go to the fragment only when a fragment with that tag
        // exists and is an XWPageFragment. In every other case, the super call is the only
        // handling.
        if (requestCode == 1001) {
            (supportFragmentManager.findFragmentByTag("xianwan-bottom-page") as? XWPageFragment)?.onRequestPermissionsResult(
                requestCode, permissions, grantResults,
            )
        }
    }

    // SDK WebView 文件选择结果转发
    @Deprecated("SDK 1.6.1 uses Activity file chooser results")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1002 is forwarded under the same tag and type check; other codes stop at
        // the super call.
        if (requestCode == 1002) {
            (supportFragmentManager.findFragmentByTag("xianwan-bottom-page") as? XWPageFragment)?.onActivityResult(
                requestCode, resultCode, data,
            )
        }
    }

    override fun onDestroy() {
        // Releases this activity from the tracker and from DeviceRiskPermissions, which received
        // it in onCreate, before the superclass tears down.
        oceanEngine.detach(this)
        DeviceRiskPermissions.detach(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        oceanEngine.resume(this)
        // The flag is true only between onResume and onPause.
        AdDisplayCoordinator.appResumed = true
        // Privacy state is refreshed on every resume as well as after each permission result.
        CsjSdk.refreshPrivacy()
        rewardConfirmations.start()
    }

    override fun onPause() {
        oceanEngine.pause(this)
        AdDisplayCoordinator.appResumed = false
        super.onPause()
    }
}
