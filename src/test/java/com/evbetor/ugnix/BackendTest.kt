package com.evbetor.ugnix

import android.app.Application
import android.os.Looper
import androidx.core.content.FileProvider
import backend.BackendServer
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.DeviceRiskGate
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.data.model.WechatAuthRequest
import com.evbetor.ugnix.di.NetworkModule
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Runs a test against the backend stand-in through the app's own network stack, built as the Hilt
 * graph builds it, so its interceptors run. AdVideoApp is not in the build yet, hence the plain
 * Application.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class BackendTest {
    protected val app: Application = RuntimeEnvironment.getApplication()
    protected val gate by lazy { DeviceRiskGate(app) }
    protected val api: ApiService by lazy {
        NetworkModule.provideApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(app, gate)))
    }

    @Before
    fun resetBackend() {
        server.reset()
        AdConsent.accept(app)
        // FileProvider keeps each authority's roots in a static cache, and Robolectric gives every test a new data dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Signs in as the WeChat user [openId] (the stand-in's code rule) and keeps the session. */
    protected fun login(openId: String): String =
        runBlocking { api.wechatLogin(WechatAuthRequest("wxcode:$openId:${UUID.randomUUID()}")).token }
            .also { TokenStore.save(app, it) }

    /** Lets Robolectric's paused main looper run until [done] holds. */
    protected fun pump(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    companion object {
        lateinit var server: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            server = BackendServer.start(Integer.getInteger("backend.port"))
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = server.stop()
    }
}
