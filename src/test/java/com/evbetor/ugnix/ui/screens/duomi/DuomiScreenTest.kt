package com.evbetor.ugnix.ui.screens.duomi

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.duoyou.task.openapi.DyAdApi
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AppNetwork
import com.evbetor.ugnix.ui.waitWithLooper
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DuomiScreenTest {
    companion object {
        private lateinit var server: backend.BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = backend.BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    // Drives the composition of the activity the test builds (its spinners would keep a plain looper busy).
    @get:Rule val compose = createEmptyComposeRule()

    /** [G2] Signed in and with consent, the page loads the Duomi launch, opens the Duoyou task list for this user and leaves. */
    @Test
    fun theDuomiPageOpensItsWall() {
        val network = AppNetwork()
        val userId = network.signIn("player")
        AdConsent.accept(network.context)
        val opened = DyAdApi.getDyAdApi().openedLists.size
        var left by mutableStateOf(false)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val model = DuomiViewModel(network.api, network.context)
        // Leaving takes the page out of the composition, as the graph's pop does, which lifts its interstitial block.
        activity.setContent { if (!left) DuomiScreen(onExit = { left = true }, model = model) }

        compose.waitWithLooper { left }
        val list = DyAdApi.getDyAdApi().openedLists.drop(opened).single()
        assertTrue(list, list.startsWith("media=dy_59633 channel=official") && list.contains("user=$userId"))
        compose.waitForIdle()
    }
}
