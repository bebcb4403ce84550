/*
 * Renders the transaction screen over a WalletGraph's api after seeding the backend with a
 * signed-in user of 5,000 coins and one withdrawal of 100. It then checks the earnings row, clicks
 * over to the withdrawals tab and checks that row's amount and label.
 */
package com.evbetor.ugnix.ui.screens.transaction

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import backend.BackendServer
import com.evbetor.ugnix.ads.AppNetwork
import com.evbetor.ugnix.data.repository.WithdrawRepository
import com.evbetor.ugnix.ui.screens.WalletGraph
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The transaction route's screen over TransactionViewModel(ApiService), as the committed Dagger graph builds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransactionScreenTest {
    companion object {
        private lateinit var server: BackendServer

        /**
         * Every test shares this server; Integer.getInteger gives null when the backend.port
         * property is unset.
         */
        @BeforeClass @JvmStatic fun startServer() { server = BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @get:Rule val rule = createComposeRule()

    /** [E8] The earnings tab lists the coins earned, the withdrawals tab the withdrawal made after. */
    @Test
    fun theTabsListTheEarningsAndTheWithdrawals() {
        // Resets the shared server first, so each test starts from the same backend state.
        server.reset()
        val graph = WalletGraph(RuntimeEnvironment.getApplication(), server)
        graph.signIn("tx_user", coins = 5_000)
        // Runs the withdrawal on a worker thread and rethrows its failure, so a failed request
        // stops the test here.
        AppNetwork.onWorker { WithdrawRepository(graph.api).applyWithdraw(100, "tx_user") }.getOrThrow()
        rule.setContent { TransactionScreen(onBack = {}, viewModel = TransactionViewModel(graph.api)) }
        graph.waitFor(rule) { rule.onAllNodes(hasText("+5000 金币")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("提现记录").performClick()
        rule.onNodeWithText("-¥1.00").assertExists()
        rule.onNodeWithText("金币钱包提现").assertExists()
    }
}
