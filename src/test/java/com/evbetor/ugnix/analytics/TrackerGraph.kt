package com.evbetor.ugnix.analytics

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.evbetor.ugnix.ads.AdValueTelemetry
import com.evbetor.ugnix.ads.DeviceRiskGate
import com.evbetor.ugnix.cleancard.CleanCardRepository
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.data.model.WechatAuthRequest
import com.evbetor.ugnix.di.NetworkModule
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The app's singletons built as the committed Dagger graph builds them (AdVideoApp is not in the
 * build yet), over NetworkModule's real OkHttp/Retrofit stack, plus the host's part: the
 * foreground and the main looper.
 */
class TrackerGraph(val app: Application) {
    val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(app, DeviceRiskGate(app))))
    val dataNexus = DataNexusTracker(app, api)
    val oceanEngine = OceanEngineTracker(app, api)
    val solarEngine = SolarEngineTracker(app, api)
    val kwaiMonitor = KwaiMonitorTracker(app, api)
    val umeng = UmengTracker(app)
    val adTelemetry = AdValueTelemetry(app, api, solarEngine)
    val cleanCard = CleanCardRepository(app, api, oceanEngine, kwaiMonitor, solarEngine)

    /** Signs a WeChat user in at the backend and keeps the session as the login flow does. */
    fun login(openId: String) = runBlocking { api.wechatLogin(WechatAuthRequest("wxcode:$openId:${UUID.randomUUID()}")) }
        .also { TokenStore.save(app, it.token) }

    /**
     * Brings the app to the foreground with a started activity. androidx.startup ties
     * ProcessLifecycleOwner to the first application of the JVM only, so under a later test's
     * application the process lifecycle is moved along with it here.
     */
    fun foreground(): Activity {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        if (!process.currentState.isAtLeast(Lifecycle.State.RESUMED)) process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        return activity
    }

    companion object {
        /** Runs the main looper until the condition holds (network answers arrive on other threads). */
        fun waitFor(what: String, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 15_000
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
                Thread.sleep(5)
            }
        }
    }
}
