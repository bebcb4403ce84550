/*
 * Drives CleanCardScreen through Compose testing on a phone-sized screen, against a local backend
 * server and WechatAppStandIn. A purchase made from the page reaches WeChat, and the query then
 * reports WeChat's unpaid answer. The server is started once for the class, while the reset and
 * the sign-in happen inside the test. forget clears the static account-change hook afterwards.
 */
package com.evbetor.ugnix.cleancard

import android.app.Application
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.analytics.TrackerGraph
import com.evbetor.ugnix.analytics.TrackerGraph.Companion.waitFor
import com.evbetor.ugnix.data.auth.TokenStore
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import wechat.WechatAppStandIn

@RunWith(RobolectricTestRunner::class)
// A phone-sized screen: the purchase dialog is taller than Robolectric's default 470dp.
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class CleanCardScreenTest {
    companion object {
        private lateinit var server: backend.BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = backend.BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @get:Rule val rule = createComposeRule()
    private val app: Application = RuntimeEnvironment.getApplication()

    @After fun forget() { TokenStore.cleanCardAccountChanged = null }

    /** [J1] Bought from the page, the order is paid in WeChat, which answers unpaid; the page shows the order unpaid. */
    @Test
    fun boughtOrderAnsweredUnpaidShowsUnpaid() {
        // There is no @Before here, so the test resets the server itself.
        server.reset()
        WechatAppStandIn.install(app)
        AdConsent.accept(app)
        val graph = TrackerGraph(app)
        graph.login("card_screen_user")
        val model = CleanCardViewModel(graph.api, graph.cleanCard, app)
        rule.setContent { CleanCardScreen(onBack = {}, onSupport = {}, viewModel = model) }
        // Waits up to 20 s for the status to load and the buy buttons to appear.
        rule.waitUntil(20_000) { rule.onAllNodes(hasText("立即开通")).fetchSemanticsNodes().isNotEmpty() }
        // Several packages may show this button, so the first one is taken.
        rule.onAllNodes(hasText("立即开通")).onFirst().performClick()
        // A substring match, because the pay button's text carries more than these words.
        rule.onNodeWithText("立即支付", substring = true).performClick()
        // The answers resume on the main looper, which waitFor runs.
        waitFor("WeChat Pay") { WechatAppStandIn.answerPending(app) == 1 && !model.busy.value }
        rule.waitForIdle()
        // The query button may lie below the visible area, so the scrollable column is scrolled to
        // it first.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("查询结果"))
        rule.onNodeWithText("查询结果").performClick()
        waitFor("the query") { !model.busy.value }
        rule.waitForIdle()
        // The query result is shown as a toast.
        assertEquals("订单尚未支付，可继续支付或关闭", ShadowToast.getTextOfLatestToast())
        // performScrollToNode fails if no node has this text, so this also checks that the page
        // shows the order as unpaid.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("待支付"))
        assertEquals("NOTPAY", model.orders.value.single().state)
    }
}
