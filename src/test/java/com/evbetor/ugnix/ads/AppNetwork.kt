package com.evbetor.ugnix.ads

import android.content.Context
import android.os.Looper
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.data.model.WechatAuthRequest
import com.evbetor.ugnix.di.NetworkModule
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's network stack as the committed Hilt graph builds it (one DeviceRiskGate behind the
 * OkHttp interceptors), aimed by BuildConfig at the backend stand-in.
 */
internal class AppNetwork(val context: Context = RuntimeEnvironment.getApplication()) {
    val riskGate = DeviceRiskGate(context)
    val api: ApiService = NetworkModule.provideApiService(
        NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(context, riskGate)),
    )

    /** Signs in as WeChat user [openId] with a fresh code, as login does, and returns the account id. */
    fun signIn(openId: String): String {
        val login = onWorker { api.wechatLogin(WechatAuthRequest("wxcode:$openId:${UUID.randomUUID()}")) }
        TokenStore.save(context, login.token)
        return login.user.id
    }

    /** A quiz reward session, activated behind the device-risk preflight the interceptor runs. */
    fun activeSession(): RewardVerification {
        val id = onWorker { api.prepareAdSession("quiz") }.data!!.verification.sessionId
        return onWorker { api.activateAdSession(id) }.data!!
    }

    companion object {
        /** Runs [block] off the main thread while the main looper turns (the app hops to Main inside). */
        fun <T> onWorker(block: suspend () -> T): T {
            val future = CompletableFuture.supplyAsync { runBlocking { block() } }
            while (!future.isDone) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            try {
                return future.get()
            } catch (error: ExecutionException) {
                throw error.cause!!
            }
        }

        /** Turns the main looper until [done] holds; fails after ten seconds. */
        fun waitUntil(done: () -> Boolean) {
            repeat(1_000) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                Thread.sleep(10)
            }
            fail("condition not reached in 10 s")
        }
    }
}
