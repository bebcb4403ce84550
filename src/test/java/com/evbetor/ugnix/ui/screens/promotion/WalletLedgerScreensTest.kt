/*
 * Drives the wallet ledger screens and the promotion wallet's withdrawal against one backend
 * server per class, which is reset before each test. Each test signs a user in through WalletGraph
 * and seeds that user's money, either through the app's repository or directly in server.state. It
 * then composes a screen whose view models are wired to the graph and checks both the nodes on
 * screen and the server's records.
 */
package com.evbetor.ugnix.ui.screens.promotion

import android.app.Activity
import android.app.Application
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import backend.BackendServer
import com.evbetor.ugnix.ads.AppNetwork
import com.evbetor.ugnix.data.auth.WechatTransferGateway
import com.evbetor.ugnix.data.repository.WithdrawRepository
import com.evbetor.ugnix.ui.screens.WalletGraph
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/** The wallet ledger (transaction_history, unified_transactions) and the promotion wallet's withdrawal, view models as the Dagger graph builds them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletLedgerScreensTest {
    /**
     * One server, on the port read from the backend.port system property, serves every test in the
     * class.
     */
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @get:Rule val rule = createComposeRule()
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var graph: WalletGraph

    /**
     * The server is reset before WalletGraph is built, so no test sees withdrawals or ledger
     * entries left by another.
     */
    @Before fun setUp() {
        server.reset()
        WechatAppStandIn.install(app)
        graph = WalletGraph(app, server)
    }

    /**
     * Waits until at least one node carries the tag; after that the checks read the screen
     * directly.
     */
    private fun shows(tag: String) = graph.waitFor(rule) { rule.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Signs in with 5_000 coins, makes a withdrawal of 100 off the main thread (getOrThrow
     * rethrows any failure), and only then composes the screen. Its first load therefore already
     * holds both the sign-in credit and the withdrawal's debit.
     */
    private fun ledger(initialTab: Int): backend.User {
        val user = graph.signIn("ledger_user", coins = 5_000)
        AppNetwork.onWorker { WithdrawRepository(graph.api).applyWithdraw(100, "ledger_user") }.getOrThrow()
        rule.setContent { UnifiedTransactionsScreen({}, initialTab, UnifiedTransactionsViewModel(graph.api, graph.transfers)) }
        return user
    }

    /** [E9] transaction_history?tab=2 opens on the withdrawals: the one made waits for the receipt in WeChat. */
    @Test
    fun theHistoryOpensOnTheTabItIsGiven() {
        ledger(initialTab = 2)
        // single() fails unless exactly one withdrawal exists, which ties the tags below to the
        // one made in ledger.
        val id = backend.WalletRoutes.withdrawals(server.state).keys.single()
        shows("withdrawal-$id")
        rule.onNodeWithText("待确认收款").assertExists()
        rule.onNodeWithTag("confirm-withdrawal-$id").assertExists()
    }

    /** [E10] The coin ledger lists the credit and the withdrawal's debit; the expense filter keeps only the debit. */
    @Test
    fun theExpenseFilterKeepsOnlyTheDebits() {
        // Ids come from the server-side ledger, so the transaction-<id> tags match whatever order
        // the screen uses; single fails if either kind is missing or repeated.
        val user = ledger(initialTab = 0)
        val credit = user.ledger.single { it.bizType == "quiz" }.id
        val debit = user.ledger.single { it.bizType == "withdraw" }.id
        shows("transaction-$debit")
        rule.onNodeWithTag("transaction-$credit").assertExists()
        rule.onNodeWithText("支出").performClick()
        rule.onNodeWithTag("transaction-$debit").assertExists()
        rule.onNodeWithTag("transaction-$credit").assertDoesNotExist()
    }

    /** [E11] A promotion withdrawal within the automatic limit: authorized in WeChat, debited, then on to the history. */
    @Test
    fun aPromotionWithdrawalIsDebitedAndOpensTheHistory() {
        // This user gets no coins. The promotion balance is only the 1_000 entry added next, so a
        // 100 withdrawal leaves the 900 checked at the end.
        val user = graph.signIn("promo_user")
        server.state.promotionEntry(user, 1_000, "in", "invite_contribution", null, "好友贡献收益")
        var history = false
        // The hosting Activity is captured during composition because answerWechat needs it.
        lateinit var activity: Activity
        val model = PromotionWalletViewModel(graph.api, graph.users, graph.miniWithdraw, graph.transfers, app)
        rule.setContent {
            activity = LocalContext.current as Activity
            PromotionWalletWithdrawScreen({}, { history = true }, model)
        }
        shows("promotion-amount-100")
        rule.onNodeWithTag("promotion-amount-100").performClick()
        rule.onNodeWithText("立即提现").performClick()
        // Answering only makes sense once the gateway reports a pending request; the next line
        // expects answerWechat to return 1.
        graph.waitFor(rule) { WechatTransferGateway.isPending }
        assertEquals(1, graph.answerWechat(activity))
        // The toast and balance are read only after the screen calls its history callback, which
        // ends the flow.
        graph.waitFor(rule) { history }
        assertEquals("提现已提交，请在提现记录中查询进度", ShadowToast.getTextOfLatestToast())
        assertEquals(900, user.promotionBalance)
        assertTrue(backend.WalletRoutes.withdrawals(server.state).values.single().wallet == "promotion")
    }
}
