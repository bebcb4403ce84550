/*
 * Drives the withdraw screen and its ProfileViewModel over a running backend, a WalletGraph and
 * the installed WechatAppStandIn. Before each test the server is reset, the WeChat app installed
 * and a fresh graph built. show signs in wd_user with the given coins, composes the screen, waits
 * for the amount options and picks one. The three tests follow three paths: a small withdrawal
 * authorized in WeChat, the mini program opened instead of submitting, and a larger one that needs
 * an Alipay receipt QR. Outcomes are read from WalletRoutes.withdrawals on the server state and
 * from the user's coins.
 */
package com.evbetor.ugnix.ui.screens.profile

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.NavHostController
import backend.BackendServer
import backend.WalletRoutes
import com.evbetor.ugnix.data.auth.WechatAccountRepository
import com.evbetor.ugnix.data.auth.WechatTransferGateway
import com.evbetor.ugnix.ui.screens.WalletGraph
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowToast
import wechat.WechatAppStandIn

/** The withdraw route's screen over the profile's view model, built as the committed Dagger graph builds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WithdrawScreenTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @get:Rule val rule = createComposeRule()
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var graph: WalletGraph
    /**
     * Captured during composition because answerWechat and the picker result both need the hosting
     * activity.
     */
    private lateinit var activity: Activity

    @Before fun setUp() {
        server.reset()
        // Installed before the graph is built, so WeChat calls made through it find the app
        // present.
        WechatAppStandIn.install(app)
        graph = WalletGraph(app, server)
    }

    /** Shows the screen for a WeChat user with [coins] and picks ¥1 (¥20 when the coins reach it). */
    private fun show(coins: Int): backend.User {
        val user = graph.signIn("wd_user", coins)
        val model = ProfileViewModel(WechatAccountRepository(graph.api), graph.users, graph.miniWithdraw, graph.transfers)
        rule.setContent {
            activity = LocalContext.current as Activity
            WithdrawScreen(NavHostController(activity), model)
        }
        // The 20元 label appears only once the amount options have loaded from the config.
        graph.waitFor(rule) { rule.onAllNodes(hasText("20元")).fetchSemanticsNodes().isNotEmpty() }
        // With 5_000 coins the tag is withdraw-amount-100 and the withdrawal amount is 100. With
        // 30_000 coins, which is at least 20_000, the tag is withdraw-amount-2000.
        rule.onNodeWithTag(if (coins >= 20_000) "withdraw-amount-2000" else "withdraw-amount-100").performClick()
        return user
    }

    private fun toast(text: String) = graph.waitFor(rule) { ShadowToast.getTextOfLatestToast() == text }

    /** [E1, E3] Within the balance: the receipt is authorized in WeChat first, then the withdrawal is recorded and the coins debited. */
    @Test
    fun aWithdrawalWithinTheBalanceIsRecordedAndDebited() {
        val user = show(coins = 5_000)
        rule.onNodeWithText("立即提现").performClick()
        // The WeChat receipt authorization has to be pending before it can be answered.
        graph.waitFor(rule) { WechatTransferGateway.isPending }
        // answerWechat returns how many pending requests it answered, and exactly one is expected.
        assertEquals(1, graph.answerWechat(activity))
        toast("提现已提交，请在提现记录中查询进度")
        val withdrawal = WalletRoutes.withdrawals(server.state).values.single()
        // 5_000 coins less the 1_000 debited for an amount of 100 leaves 4_000.
        assertEquals(listOf(100, 4_000), listOf(withdrawal.amount, user.coins))
        // The transfer stays in WAIT_USER_CONFIRM after submission.
        assertEquals("WAIT_USER_CONFIRM", withdrawal.transferState)
    }

    /** [E4] With the mini program on, the button opens it in WeChat instead of submitting; WeChat's answer is taken quietly. */
    @Test
    fun theMiniProgramOpensInWechat() {
        // The server config is changed in place before show, so the screen loads with the mini
        // program enabled.
        server.state.cfg("withdraw.miniWithdraw").asJsonObject.addProperty("enabled", true)
        val user = show(coins = 5_000)
        rule.onNodeWithText("前往小程序提现").performClick()
        // waitFor repeats answerWechat until it answers the one request the button sent.
        graph.waitFor(rule) { graph.answerWechat(activity) == 1 }
        rule.onNodeWithText("前往小程序提现").assertExists()
        // No toast at all and coins still 5_000, so nothing was submitted or debited.
        assertEquals(0, ShadowToast.shownToastCount())
        assertEquals(5_000, user.coins)
    }

    /** [E5] Above the automatic limit the confirmation asks for an Alipay receipt QR; the upload goes with the withdrawal. */
    @Test
    fun anAlipayReceiptQrIsUploadedWithTheWithdrawal() {
        val picked = Uri.parse("content://wallet.test/qr.png")
        // Registering a provider for the authority lets the resolver answer type queries for the
        // picked URI.
        ShadowContentResolver.registerProviderInternal("wallet.test", PngProvider())
        // Gives the picked URI a short byte stream as content so the upload has data to read.
        shadowOf(app.contentResolver).registerInputStream(picked, byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10).inputStream())
        val user = show(coins = 30_000)
        rule.onNodeWithText("立即提现").performClick()
        rule.onNodeWithTag("withdrawal-pick-qr").performClick()
        // The picker intent the screen started is answered with the picked URI as if the user had
        // chosen it.
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        // The re-upload label replaces the pick prompt once the QR has been taken.
        graph.waitFor(rule) { rule.onAllNodes(hasText("重新上传收款码")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("withdrawal-confirm").performScrollTo().performClick()
        toast("提现申请已提交，等待审核")
        val withdrawal = WalletRoutes.withdrawals(server.state).values.single()
        assertNotNull(withdrawal.alipayQrUrl)
        // 30_000 coins less the 20_000 debited leaves 10_000. The withdrawal is held as pending,
        // and its QR URL matches the one stored on the user.
        assertEquals(listOf(user.alipayQrUrl, "pending", 10_000), listOf(withdrawal.alipayQrUrl, withdrawal.status, user.coins))
    }

    /** What the gallery hands back: a PNG. */
    class PngProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * getType is the only call given a real answer. Queries and inserts return null, and
         * delete and update return 0.
         */
        override fun getType(uri: Uri) = "image/png"
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
