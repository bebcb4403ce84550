package com.evbetor.ugnix.ui.screens.xianwan

import android.app.Application
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.fragment.app.FragmentActivity
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AppNetwork
import com.evbetor.ugnix.ui.waitWithLooper
import com.xianwan.sdklibrary.page.XWPageFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class XianwanScreenTest {
    companion object {
        private lateinit var server: backend.BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = backend.BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    // Drives the composition of the activity the test builds (its spinners would keep a plain looper busy).
    @get:Rule val compose = createEmptyComposeRule()

    /** [G1] Signed in and with consent, the page loads the Xianwan launch and shows the SDK's wall for this user. */
    @Test
    fun theXianwanPageOpensItsWall() {
        val network = AppNetwork()
        val userId = network.signIn("player")
        AdConsent.accept(network.context)
        // The wall is a fragment, so the page needs the FragmentActivity that MainActivity is.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val model = XianwanViewModel(network.api, network.context)
        activity.setContent { XianwanScreen(onExit = {}, viewModel = model) }

        compose.waitWithLooper { activity.supportFragmentManager.findFragmentByTag(XIANWAN_FRAGMENT_TAG)?.view != null }
        val wall = activity.supportFragmentManager.findFragmentByTag(XIANWAN_FRAGMENT_TAG) as XWPageFragment
        assertEquals(userId, wall.config.appSign)
    }
}
