/*
 * Buys clean cards through CleanCardViewModel against a local backend server and WechatAppStandIn.
 * Each test signs in a fresh user, installs WechatAppStandIn, builds TrackerGraph and loads the
 * card status, so buyWeek can pick the week package. Every model action goes through run, which
 * waits until the model is no longer busy before the test reads messages and orders. forget clears
 * static state that the next test's application would otherwise see.
 */
package com.evbetor.ugnix.cleancard

import android.app.Application
import android.os.Looper
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.analytics.TrackerGraph
import com.evbetor.ugnix.analytics.TrackerGraph.Companion.waitFor
import com.evbetor.ugnix.data.auth.TokenStore
import com.kwai.monitor.log.TurboAgent
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SEPurchaseEventModel
import com.bytedance.ads.convert.event.ConvertReportHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wechat.WechatAppStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CleanCardPurchaseTest {
    companion object {
        /**
         * Shared by all tests; the backend-down test stops it and then restarts it.
         */
        private lateinit var server: backend.BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = backend.BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var graph: TrackerGraph
    private lateinit var model: CleanCardViewModel

    @Before fun signIn() {
        server.reset()
        // Installed before the graph is built, so pay requests reach it.
        WechatAppStandIn.install(app)
        graph = TrackerGraph(app)
        AdConsent.accept(app)
        graph.login("card_user")
        model = CleanCardViewModel(graph.api, graph.cleanCard, app)
        // This is the class's own run, not the standard library's, so the status is loaded before
        // any test buys.
        run { model.refresh() }
    }

    @After fun forget() {
        // The repository and the ad coordinator outlive this test's application.
        TokenStore.cleanCardAccountChanged = null
        AdDisplayCoordinator.setCleanCardActive(false)
    }

    /**
     * busy is checked only after the action, polling the main looper until the model reports it is
     * idle.
     */
    private fun run(action: () -> Unit) { action(); waitFor("the clean-card action") { !model.busy.value } }

    private fun buyWeek(): CleanCardOrder? {
        // !! requires the status loaded in signIn, and first throws if no package has the id week.
        run { model.buy(model.status.value!!.packages.first { it.id == "week" }) }
        // Null when no order was created.
        return model.orders.value.firstOrNull()
    }

    /** [J2] Buying a package creates the order and opens WeChat Pay; WeChat answers unpaid and the query says so. */
    @Test
    fun buyingCreatesTheOrderStartsPayAndTheQueryAnswersUnpaid() {
        val order = buyWeek()!!
        assertEquals("已打开微信，支付完成后将自动确认清爽卡", model.message.value)
        assertEquals("7天清爽卡" to "NOTPAY", order.packageName to order.state)
        // answerPending returns how many pay requests WeChat answered, so 1 means exactly one was
        // sent.
        assertEquals(1, WechatAppStandIn.answerPending(app))
        // What WXPayEntryActivity takes in: the PayResp, opened with the app id the gateway kept.
        val answer = shadowOf(app).nextStartedActivity
        assertEquals("com.evbetor.ugnix.wxapi.WXPayEntryActivity", answer.component!!.className)
        var response: BaseResp? = null
        // Decoded with the app id that WechatPayGateway kept, the response is delivered to this
        // handler.
        WXAPIFactory.createWXAPI(app, WechatPayGateway.appId(app), true).handleIntent(answer, object : IWXAPIEventHandler {
            override fun onReq(req: BaseReq) = Unit
            override fun onResp(resp: BaseResp) { response = resp }
        })
        assertTrue(response is PayResp)
        // The unpaid answer arrives as a user cancellation.
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, response!!.errCode)

        run { model.query(order.id) }
        assertEquals("订单尚未支付，可继续支付或关闭", model.message.value)
        assertTrue(model.orders.value.single().pending)
        // An unpaid order leaves the card inactive.
        assertFalse(AdDisplayCoordinator.cleanCardActive.value)
    }

    /** [J3] An unpaid order is paid again in WeChat, then closed. */
    @Test
    fun anUnpaidOrderIsPaidAgainThenClosed() {
        val order = buyWeek()!!
        WechatAppStandIn.answerPending(app)
        // Continuing sends one more pay request, which the next answerPending counts.
        run { model.continuePay(order.id) }
        assertEquals(1, WechatAppStandIn.answerPending(app))
        run { model.close(order.id) }
        assertEquals("订单已取消", model.message.value)
        assertEquals("CLOSED", model.orders.value.single().state)
        // Closing counts toward today's cancellations.
        assertEquals(1, model.orderAvailability.value!!.cancelledToday)
    }

    /** Without WeChat the order stays unpaid; a second order waits for the pending one, then for the order interval. */
    @Test
    fun buyingIsRefusedWithoutWechatWhilePendingAndTooSoonAfterTheLastOrder() {
        // With WeChat's package removed, pay cannot open in WeChat, yet the order is still created
        // unpaid.
        shadowOf(app.packageManager).removePackage("com.tencent.mm")
        val order = buyWeek()!!
        assertEquals("请先安装微信，再继续支付" to "NOTPAY", model.message.value to order.state)
        // Refused while the first order is still pending.
        buyWeek()
        assertEquals("请先查询、继续支付或关闭未完成订单", model.message.value)
        run { model.close(order.id) }
        // After the close, the order interval still refuses, and the message gives the remaining
        // seconds.
        buyWeek()
        assertTrue(model.message.value!!, model.message.value!!.matches(Regex("请\\d+秒后再下单")))
        // Neither refused buy created an order.
        assertEquals(listOf(order.id), model.orders.value.map { it.id })
    }

    /** [J4] Once the order is paid, the status turns the card on, ads other than reward videos are suppressed and the purchase reaches the trackers. */
    @Test
    fun aPaidOrderActivatesTheCardSuppressesAdsAndReachesTheTrackers() {
        // These static event logs are cleared, while ConvertReportHelper's is counted instead.
        TurboAgent.getEvents().clear(); SolarEngineManager.getInstance().events.clear()
        val purchases = ConvertReportHelper.getEvents().size
        graph.cleanCard.install(); graph.oceanEngine.install(); graph.solarEngine.install(); graph.kwaiMonitor.install()
        graph.oceanEngine.resume(graph.foreground())
        // Purchases are reported only after each tracker's config has arrived, which is marked by
        // Kwai's active event and the two enabled_since stamps.
        waitFor("the trackers' configs") {
            "active" in TurboAgent.getEvents() && app.getSharedPreferences("oceanengine_convert", 0).getLong("enabled_since", 0) > 0 &&
                app.getSharedPreferences("solar_engine", 0).getLong("enabled_since", 0) > 0
        }
        val order = buyWeek()!!
        assertFalse(AdDisplayCoordinator.cleanCardActive.value)

        // The backend marks the order paid without going through WeChat.
        server.markCleanCardOrderPaid(order.id)
        // The return from WeChat Pay: the pending order is recovered and the status refreshed.
        runBlocking { graph.cleanCard.recoverPending(); graph.cleanCard.refresh(force = true) }
        assertTrue(graph.cleanCard.status.value!!.active)
        assertTrue(AdDisplayCoordinator.cleanCardActive.value)
        // Each non-reward type must be refused with the card's message; runCatching captures what
        // assertAllowed throws.
        for (type in listOf(AdType.SPLASH, AdType.INTERSTITIAL, AdType.BANNER)) {
            assertEquals("清爽卡有效期内免此类广告", runCatching { AdDisplayCoordinator.assertAllowed(type) }.exceptionOrNull()?.message)
        }
        // Throws if reward videos were suppressed as well.
        AdDisplayCoordinator.assertAllowed(AdType.REWARD)

        waitFor("Kwai purchase") { "pay 9.9" in TurboAgent.getEvents() }
        waitFor("SolarEngine purchase") { SolarEngineManager.getInstance().events.any { it is SEPurchaseEventModel } }
        waitFor("OceanEngine purchase") { ConvertReportHelper.getEvents().drop(purchases).any { it[0] == "clean_card_purchase" } }
    }

    /** [J4] Brought to the foreground while the backend can't be reached, the card's status refresh fails quietly instead of ending the process. */
    @Test
    fun aForegroundRefreshWithTheBackendDownEndsQuietly() {
        // Any exception that reaches the main thread's handler is kept here instead of ending the
        // run.
        val uncaught = mutableListOf<Throwable>()
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        main.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, error -> uncaught += error }
        // Stopped so that the foreground refresh cannot reach the backend.
        server.stop()
        try {
            graph.cleanCard.install()
            graph.foreground()
            // Allows two seconds of real time for the refresh to fail.
            val end = System.currentTimeMillis() + 2_000
            while (uncaught.isEmpty() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        } finally {
            main.uncaughtExceptionHandler = handler
            // Restarted and reassigned, because later tests and stopServer use it.
            server = backend.BackendServer.start(Integer.getInteger("backend.port"))
        }
        assertEquals(emptyList<Throwable>(), uncaught)
    }
}
