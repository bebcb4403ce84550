/*
 * Seeds a reset backend with a signed-in user of 5,000 coins and one withdrawal of 100, then shows
 * it in the withdrawal records screen and confirms its receipt. The click starts a WeChat transfer
 * request and the graph answers it from the Activity. The row, the latest toast and the server's
 * record must then all show the withdrawal settled.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import android.app.Activity
import android.app.Application
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import backend.BackendServer
import backend.WalletRoutes
import com.evbetor.ugnix.ads.AppNetwork
import com.evbetor.ugnix.data.auth.WechatTransferGateway
import com.evbetor.ugnix.data.repository.WithdrawRepository
import com.evbetor.ugnix.ui.screens.WalletGraph
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import wechat.WechatAppStandIn

/** The withdrawal records, their view model built as the committed Dagger graph does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WithdrawScreensTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @get:Rule val rule = createComposeRule()
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var graph: WalletGraph

    @Before fun setUp() {
        server.reset()
        WechatAppStandIn.install(app)
        graph = WalletGraph(app, server)
    }

    /**
     * Waits until some node's whole text equals this, which is hasText's default, instead of
     * asserting at once.
     */
    private fun shows(text: String) = graph.waitFor(rule) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** [E6, E7] The records list the withdrawal made before; confirming its receipt in WeChat settles it and the list shows it paid. */
    @Test
    fun theRecordsListTheWithdrawalAndConfirmItsReceipt() {
        graph.signIn("wd_records", coins = 5_000)
        AppNetwork.onWorker { WithdrawRepository(graph.api).applyWithdraw(100, "wd_records") }.getOrThrow()
        lateinit var activity: Activity
        val model = WithdrawRecordsViewModel(graph.users, graph.transfers)
        rule.setContent {
            // Captured during composition so the same Activity backs the NavHostController and is
            // later passed to answerWechat.
            activity = LocalContext.current as Activity
            WithdrawRecordsScreen(NavHostController(activity), model)
        }
        shows("金币钱包提现")
        rule.onNodeWithText("审核中").assertExists()
        rule.onNodeWithText("确认收款").performClick()
        // The click only starts the request; waiting for the gateway's pending flag keeps the
        // answer from coming before there is a request.
        graph.waitFor(rule) { WechatTransferGateway.isPending }
        assertEquals(1, graph.answerWechat(activity))
        shows("已到账")
        assertEquals("您的提现已到账", ShadowToast.getTextOfLatestToast())
        // single() fails unless the server holds exactly one withdrawal, so this also rules out a
        // duplicate created by the confirmation.
        assertEquals("success", WalletRoutes.withdrawals(server.state).values.single().status)
    }
}
