package com.evbetor.ugnix.ui.screens

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import backend.BackendServer
import com.evbetor.ugnix.ads.AppNetwork
import com.evbetor.ugnix.data.auth.MiniWithdrawGateway
import com.evbetor.ugnix.data.auth.MiniWithdrawRepository
import com.evbetor.ugnix.data.auth.WechatAuthGateway
import com.evbetor.ugnix.data.auth.WechatTransferGateway
import com.evbetor.ugnix.data.auth.WechatTransferRepository
import com.evbetor.ugnix.data.repository.UserRepository
import com.evbetor.ugnix.di.NetworkModule
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.time.Duration
import java.util.concurrent.Executors
import okhttp3.Dispatcher
import org.robolectric.Shadows.shadowOf
import wechat.WechatAppStandIn

/**
 * The wallet screens' repositories as the committed Dagger graph builds them, over AppNetwork's
 * real stack aimed at the backend stand-in. WXEntryActivity is not in the build yet (it opens
 * MainActivity), so [answerWechat] plays its part: WeChat's answers reach the gateway its onResp
 * hands them to.
 */
internal class WalletGraph(private val app: Application, private val server: BackendServer) {
    val net = AppNetwork(app)
    // Compose's test dispatcher resumes the screens' coroutines on OkHttp's threads (a device resumes them on
    // the main one), so those threads get a looper for the toasts the screens show.
    val api = NetworkModule.provideApiService(
        NetworkModule.provideRetrofit(
            NetworkModule.provideOkHttpClient(app, net.riskGate).newBuilder()
                .dispatcher(Dispatcher(Executors.newCachedThreadPool { task -> Thread { Looper.prepare(); task.run() } })).build(),
        ),
    )
    val users = UserRepository(api, app)
    val miniWithdraw = MiniWithdrawRepository(api)
    val transfers = WechatTransferRepository(api, miniWithdraw)

    /** Signs in WeChat user [openId] holding [coins] coins (paid as a quiz reward); the server's account. */
    fun signIn(openId: String, coins: Int = 0): backend.User {
        val user = server.state.users.getValue(net.signIn(openId))
        if (coins > 0) server.state.credit(user, coins, "quiz", null, "答题奖励")
        return user
    }

    /** Lets WeChat answer what it was sent and hands each answer on as WXEntryActivity.onResp does; how many. */
    fun answerWechat(context: Context): Int {
        val answered = WechatAppStandIn.answerPending(app)
        repeat(answered) {
            val appId = WechatTransferGateway.callbackAppId ?: WechatAuthGateway.callbackAppId(app)
            WXAPIFactory.createWXAPI(app, appId, true).handleIntent(shadowOf(app).nextStartedActivity, object : IWXAPIEventHandler {
                override fun onReq(req: BaseReq) = Unit
                override fun onResp(resp: BaseResp) {
                    (resp as? WXLaunchMiniProgram.Resp)?.let { MiniWithdrawGateway.accept(context, it) }
                    (resp as? WXOpenBusinessView.Resp)?.let { WechatTransferGateway.accept(it) }
                }
            })
        }
        return answered
    }

    /**
     * Waits up to 15 s for [done]. Network answers are posted to the main looper and the app's
     * polls wait on it, so the looper runs with its clock moving 50 ms a turn, and compose settles.
     */
    fun waitFor(rule: ComposeContentTestRule, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            rule.waitForIdle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "condition not reached in 15 s" }
            Thread.sleep(10)
        }
    }
}
