/*
 * Installs the app's trackers, built by TrackerGraph, against a local backend server that is
 * started once for the class on the port from the backend.port system property. Before each test
 * the server is reset and the SDKs' static call logs, which outlive a test, are cleared. The test
 * installs the trackers in the app's order, accepts consent, comes to the foreground, signs in and
 * hands the login to each tracker. It then polls each SDK's log with waitFor, because backend
 * answers arrive on other threads.
 */
package com.evbetor.ugnix.analytics

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.bytedance.ads.convert.BDConvert
import com.bytedance.ads.convert.event.ConvertReportHelper
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.RewardEcpmObservation
import com.evbetor.ugnix.ads.RewardVerification
import com.evbetor.ugnix.ads.rewardAccountId
import com.evbetor.ugnix.analytics.TrackerGraph.Companion.waitFor
import com.kwai.monitor.log.TurboAgent
import com.qq.gdt.action.GDTAction
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SEAdImpEventModel
import com.reyun.solar.engine.infos.SELoginEventModel
import com.umeng.commonsdk.UMConfigure
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackerInstallTest {
    companion object {
        /**
         * Shared by every test in the class; it is started before all of them and stopped after.
         */
        private lateinit var server: backend.BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = backend.BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Before fun reset() {
        server.reset()
        // ConvertReportHelper's log is not cleared here; the test counts it instead.
        GDTAction.getCalls().clear(); TurboAgent.getEvents().clear(); SolarEngineManager.getInstance().events.clear()
    }

    /** [L6] Each tracker takes its backend config once the user consents, then reports the start, a WeChat login and an ad's value. */
    @Test
    fun trackersInstallFromTheirConfigAndReportStartLoginAndAdValue() {
        val app = RuntimeEnvironment.getApplication()
        val graph = TrackerGraph(app)
        // Entries before this count belong to earlier work, so only later ones are searched.
        val convertEvents = ConvertReportHelper.getEvents().size
        // AdVideoApp.onCreate's order; MainActivity resumes OceanEngine.
        graph.umeng.install(); graph.adTelemetry.start()
        graph.dataNexus.install(); graph.oceanEngine.install(); graph.solarEngine.install(); graph.kwaiMonitor.install()
        // Consent follows the installs, and the trackers take their backend config only after it.
        AdConsent.accept(app)
        graph.oceanEngine.resume(graph.foreground())
        // Kwai reports the app's activity as soon as its config arrives; a registration reported before that is dropped.
        waitFor("Kwai active") { "active" in TurboAgent.getEvents() }
        assertEquals("123456", TurboAgent.getConfig().appId)
        // Signs in at the backend and saves the token, which each loginSucceeded call is then
        // given.
        val login = graph.login("tracker_user")
        // LoginViewModel.completeLogin hands the login to every tracker.
        graph.dataNexus.loginSucceeded(login.token, login.isNewUser); graph.oceanEngine.loginSucceeded(login.token, login.isNewUser)
        graph.solarEngine.loginSucceeded(login.token, login.isNewUser); graph.kwaiMonitor.loginSucceeded(login.token, login.isNewUser)

        waitFor("DataNexus start and login") { GDTAction.getCalls().containsAll(listOf("action START_APP", "register wechat true", "login wechat true")) }
        // DataNexus must be initialized with the configured action set id and identified by the
        // backend's user id.
        assertTrue(GDTAction.getCalls().containsAll(listOf("init 1200000000 CHANNEL_NATURAL null", "userUniqueId ${login.user.id}")))
        waitFor("OceanEngine login") { ConvertReportHelper.getEvents().drop(convertEvents).any { it[0] == "login" } }
        assertTrue(BDConvert.getConfig().isAutoSendLaunchEvent)
        waitFor("SolarEngine login") { SolarEngineManager.getInstance().events.any { it is SELoginEventModel } }
        assertEquals("a148faa8d76b100a", SolarEngineManager.getInstance().appKey)
        waitFor("Kwai register") { "register" in TurboAgent.getEvents() }
        waitFor("Umeng init") { UMConfigure.isInit }

        // A shown ad's value reaches SolarEngine through the ad-value telemetry; a confirmed reward video reaches Kwai.
        graph.adTelemetry.begin("5001000", "102000001", "rewarded", "s-1")!!
            .emitSnapshot("show", RewardEcpmObservation("1234", "captured", "req-1", "102000001", "pangle", "7.8.1.4", "show"))
        // begin returns null when it opens no session, and !! fails the test then. The reward's
        // account id is derived from the same login token, and the reward is given as confirmed.
        graph.kwaiMonitor.rewardState(RewardVerification("s-1", rewardAccountId(login.token)!!, "red_packet", confirmationStatus = "confirmed"), login.token)
        waitFor("SolarEngine ad impression") { SolarEngineManager.getInstance().events.any { it is SEAdImpEventModel } }
        waitFor("Kwai reward video") { "rewardVideo" in TurboAgent.getEvents() }
    }
}
