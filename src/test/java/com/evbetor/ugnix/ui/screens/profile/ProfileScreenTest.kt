/*
 * Checks the profile tab against a running backend. Before each test the server is reset and
 * profile_user signed in. ProfileViewModel is then built from the same repositories the app
 * injects. Interaction starts only once both the profile and the system config have loaded. One
 * test edits the nickname through its dialog and checks it on the server and on screen. The other
 * taps the first official group slide and checks the intent started from the application context.
 */
package com.evbetor.ugnix.ui.screens.profile

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.compose.rememberNavController
import com.evbetor.ugnix.ads.AppNetwork
import com.evbetor.ugnix.ui.waitWithLooper
import com.evbetor.ugnix.data.auth.MiniWithdrawRepository
import com.evbetor.ugnix.data.auth.WechatAccountRepository
import com.evbetor.ugnix.data.auth.WechatTransferRepository
import com.evbetor.ugnix.data.repository.UserRepository
import com.evbetor.ugnix.ui.screens.customer.QQGroupContact
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileScreenTest {
    companion object {
        private lateinit var server: backend.BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = backend.BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @get:Rule val compose = createComposeRule()
    private val network = AppNetwork()
    private lateinit var model: ProfileViewModel
    private lateinit var userId: String

    /** The profile tab as the Hilt graph builds its ViewModel, for a signed-in user. */
    @Before fun openProfile() {
        server.reset()
        userId = network.signIn("profile_user")
        // The same MiniWithdrawRepository instance goes to the view model and into
        // WechatTransferRepository.
        val miniWithdraw = MiniWithdrawRepository(network.api)
        model = ProfileViewModel(
            WechatAccountRepository(network.api),
            UserRepository(network.api, network.context),
            miniWithdraw,
            WechatTransferRepository(network.api, miniWithdraw),
        )
        compose.setContent { ProfileScreen(navController = rememberNavController(), viewModel = model) }
        // The nickname test reads userProfile with !! and the group card needs the config, so both
        // must be loaded first.
        compose.waitWithLooper { model.userProfile.value != null && model.systemConfig.value != null }
    }

    /** [I1, I2] The nickname dialog saves the new name on the server, and the card shows it. */
    @Test
    fun aNicknameEditIsSavedAndShown() {
        // The nickname text on the card is what opens the edit dialog.
        compose.onNodeWithText(model.userProfile.value!!.nickname).performClick()
        compose.onNodeWithText("昵称").performTextReplacement("寻宝达人")
        compose.onNodeWithText("保存").performClick()
        // The dialog counts as closed once no save label remains, and the server check follows
        // only then.
        compose.waitWithLooper { compose.onAllNodesWithText("保存").fetchSemanticsNodes().isEmpty() }

        assertEquals("寻宝达人", server.state.users.getValue(userId).nickname)
        compose.onNodeWithText("寻宝达人").assertExists()
    }

    /** [I3] The official QQ group card joins the group in the QQ app. */
    @Test
    fun theOfficialGroupCardOpensTheQqGroup() {
        compose.onNodeWithTag("official-group-slide-0").performClick()
        // nextStartedActivity is read from the Application shadow because network.context is cast
        // to the Application. The expected data comes from QQGroupContact.appUri with the key the
        // server supplies.
        assertEquals(QQGroupContact.appUri("qqgroupkey123456"), shadowOf(network.context as Application).nextStartedActivity.data)
    }
}
