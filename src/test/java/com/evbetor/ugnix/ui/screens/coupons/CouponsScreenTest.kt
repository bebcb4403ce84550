package com.evbetor.ugnix.ui.screens.coupons

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.material3.Text
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.evbetor.ugnix.ads.AppNetwork
import com.evbetor.ugnix.ui.waitWithLooper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wechat.WechatAppStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CouponsScreenTest {
    /**
     * The server is shared by every test in the class, so per-test isolation comes only from the
     * reset in openHub.
     */
    companion object {
        private lateinit var server: backend.BackendServer

        /**
         * Integer.getInteger reads the backend.port system property and gives null when it is not
         * set.
         */
        @BeforeClass @JvmStatic fun startServer() { server = backend.BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @get:Rule val compose = createComposeRule()
    private val network = AppNetwork()
    private val app = network.context as Application
    private lateinit var model: CouponsViewModel
    private lateinit var nav: NavHostController

    /** The coupon tab with the two trial routes it leads to, as the graph registers them. */
    @Before fun openHub() {
        // Resetting first keeps claims and sign-ins from an earlier test from leaking into this
        // one.
        server.reset()
        // Installed before the screen is composed, so WeChat launches made by claims are queued
        // for answerPending.
        WechatAppStandIn.install(app)
        network.signIn("shopper")
        model = CouponsViewModel(network.api, app)
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "coupons") {
                composable("coupons") { CouponsScreen(nav, model) }
                composable("xianwan") { Text("xianwan") }
                composable("duomi") { Text("duomi") }
            }
        }
        // waitWithLooper advances the main looper while polling, and the test acts only once the
        // model's feed reports version 4.
        compose.waitWithLooper { model.feed.version == 4L }
    }

    /**
     * With within set, only text under the node tagged within matches, so one poster's button is
     * not confused with the same text elsewhere. The carousel is excluded so that onNode finds the
     * single vertical scroller; a second scrollable node would make onNode fail.
     */
    private fun hubItem(text: String, within: String? = null): SemanticsNodeInteraction {
        val item = if (within == null) hasText(text) else hasText(text) and hasAnyAncestor(hasTestTag(within))
        compose.onNode(hasScrollToNodeAction() and !hasTestTag("coupon-carousel")).performScrollToNode(item)
        return compose.onNode(item)
    }

    /**
     * beforeClick runs after the scroll and before the click, so Robolectric settings it changes
     * apply to the launch that the click triggers.
     */
    private fun claim(activityId: String, beforeClick: () -> Unit = {}) {
        val button = hubItem("立即领券", "coupon-poster-$activityId")
        beforeClick()
        button.performClick()
        // A null busyId marks the claim as finished, whether it succeeded or failed.
        compose.waitWithLooper { model.busyId == null }
    }

    /**
     * [G3, G4] Claiming the Meituan activity gets its link; with the Meituan app absent,
     * CouponNavigator opens its mini program in WeChat, and WeChat's answer is handed back as
     * WXEntryActivity.onResp does (that activity is not in the build yet).
     */
    @Test
    fun aCouponActivityIsClaimedAndItsMiniProgramOpened() {
        // Meituan is not installed: its app link can't start.
        claim("a1") { shadowOf(app).checkActivities(true) }
        // An empty actionError means the claim produced no error text.
        assertEquals("", model.actionError)
        // A count of exactly one shows that the mini-program launch was the only request WeChat
        // was sent.
        assertEquals(1, WechatAppStandIn.answerPending(app))
        val answer = shadowOf(app).nextStartedActivity
        assertEquals("com.evbetor.ugnix.wxapi.WXEntryActivity", answer.component!!.className)
        var response: BaseResp? = null
        // The app id passed here must match the one the answer was addressed to, or handleIntent
        // will not deliver it.
        WXAPIFactory.createWXAPI(app, "wx1a2b3c4d5e6f7a8b", true).handleIntent(answer, object : IWXAPIEventHandler {
            override fun onReq(req: BaseReq) = Unit
            override fun onResp(resp: BaseResp) {
                response = resp
                // The response is forwarded to CouponNavigator just as WXEntryActivity.onResp
                // does.
                CouponNavigator.onMiniProgramResponse(app, resp as WXLaunchMiniProgram.Resp)
            }
        })
        assertEquals(BaseResp.ErrCode.ERR_OK, response!!.errCode)
        // Null means that handling the response started no further activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** [G6, G7] A Jutuike activity's link is a web page: it opens in the coupon web activity, whose mall page loads it. */
    @Test
    fun aWebCouponOpensInTheCouponMall() {
        claim("a2")
        val page = shadowOf(app).nextStartedActivity
        assertEquals(CouponWebActivity::class.java.name, page.component!!.className)
        val controller = Robolectric.buildActivity(CouponWebActivity::class.java, page).setup()
        val activity = controller.get()
        // Depth-first search that returns the first WebView under the view.
        fun webView(view: View): WebView? = view as? WebView ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) }
        }
        val loaded = shadowOf(webView(activity.window.decorView)!!).lastLoadedUrl
        // The loaded URL is passed as the failure message, so a mismatch shows the actual page.
        assertTrue(loaded, loaded.startsWith("https://jutuike.example/act/jtk2002?sid=u"))
        // The page never finishes loading here, so its progress bar would keep later tests' compose busy.
        controller.pause().stop().destroy()
    }

    /** [G8] The trial entries open the Xianwan and Duomi routes. */
    @Test
    fun theTrialEntriesOpenXianwanAndDuomi() {
        hubItem("闲玩试玩").performClick()
        compose.waitWithLooper { nav.currentDestination?.route == "xianwan" }
        // The back stack is popped on the UI thread so the hub is showing again before the second
        // entry is looked up.
        compose.runOnUiThread { nav.popBackStack() }
        hubItem("多米试玩").performClick()
        compose.waitWithLooper { nav.currentDestination?.route == "duomi" }
    }
}
