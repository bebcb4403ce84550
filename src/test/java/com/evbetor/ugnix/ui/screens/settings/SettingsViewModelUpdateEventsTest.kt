/*
 * Builds a real ApiService from NetworkModule's providers, pointed at this class's backend server,
 * and drives SettingsViewModel's start-up update check. The test collects the first updateEvents
 * value in viewModelScope, starts the check with onUpdateCheckLifecycleChanged(true), and pumps
 * the main looper until the event arrives. It then passes the same result to onUpdateCheckResult
 * twice: once with the latest version as the installed one, and once with an older one.
 */
package com.evbetor.ugnix.ui.screens.settings

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.evbetor.ugnix.ads.DeviceRiskGate
import com.evbetor.ugnix.di.NetworkModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The silent update check at start [A10]: the host's first start fetches the backend's update
 * config as an event; applied against an older installed version it opens the update prompt, and
 * against the latest version nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsViewModelUpdateEventsTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun startEventOffersANewerVersionOnly() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(app, DeviceRiskGate(app))))
        val model = SettingsViewModel(api)
        var event: UpdateCheckEvent? = null
        // The collector is launched before the check starts, so the first emitted event cannot be
        // missed.
        model.viewModelScope.launch { event = model.updateEvents.first() }
        model.onUpdateCheckLifecycleChanged(true)
        val deadline = System.currentTimeMillis() + 15_000
        // Responses resume on the main looper, which Robolectric does not run by itself. Idling it
        // every 20 ms for at most 15 seconds lets the event arrive; if the deadline passes, event
        // stays null and the cast below fails.
        while (event == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The host is composed with 1.1.40, so the prompt appears once availableUpdate is set for
        // an older installed version.
        rule.setContent { AppUpdateDialogHost(model, "1.1.40") }
        val result = (event as UpdateCheckEvent.Result).result
        assertEquals("1.1.41", result.latestVersion)

        rule.runOnIdle { model.onUpdateCheckResult(result, "1.1.41") }
        assertNull(model.updateState.value.availableUpdate)
        rule.runOnIdle { model.onUpdateCheckResult(result, "1.1.40") }
        rule.onNodeWithText("发现新版本").assertIsDisplayed()
    }

    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }
}
