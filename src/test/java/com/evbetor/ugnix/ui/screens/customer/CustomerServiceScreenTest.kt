/*
 * Checks the customer service page against the backend. It builds a SystemViewModel over a
 * SystemRepository with no user signed in, shows the screen and waits for the system config to
 * arrive. It then asserts that the QQ group number is shown and that tapping the join button
 * starts an activity whose data URI comes from QQGroupContact.appUri for the group key.
 */
package com.evbetor.ugnix.ui.screens.customer

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.evbetor.ugnix.ads.AppNetwork
import com.evbetor.ugnix.ui.waitWithLooper
import com.evbetor.ugnix.data.repository.SystemRepository
import com.evbetor.ugnix.ui.screens.system.SystemViewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomerServiceScreenTest {
    companion object {
        private lateinit var server: backend.BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = backend.BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @get:Rule val compose = createComposeRule()

    /** [I4] The page shows the QQ group of the system config and joins it in the QQ app. */
    @Test
    fun theCustomerServicePageShowsTheQqGroup() {
        // No sign-in happens here, so the test relies on the system config loading without a
        // session.
        val model = SystemViewModel(SystemRepository(AppNetwork().api))
        compose.setContent { CustomerServiceScreen(onBack = {}, viewModel = model) }
        // Polling waits until the config is present so that the text assertions see loaded data.
        compose.waitWithLooper { model.systemConfig.value != null }

        compose.onNodeWithText("群号：123456789").assertExists()
        compose.onNodeWithText("加入QQ群").performClick()
        val join = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The expected URI comes from QQGroupContact.appUri rather than a literal, so its format
        // is defined in one place.
        assertEquals(QQGroupContact.appUri("qqgroupkey123456"), join.data)
    }
}
