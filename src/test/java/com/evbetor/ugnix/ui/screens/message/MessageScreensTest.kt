/*
 * Covers the message list and detail screens inside a NavHost with the two routes the app
 * registers. The backend is reset and signed in as reader before each test. MessageViewModel
 * supplies the list and unread stats. Each detail entry remembers its own MessageDetailViewModel
 * within that entry's composition. Counts are read both from the view model and straight from the
 * server through unread. That checks the screen and the backend agree after one message is opened
 * and again after all are marked read.
 */
package com.evbetor.ugnix.ui.screens.message

import android.app.Application
import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.evbetor.ugnix.ads.AppNetwork
import com.evbetor.ugnix.ui.waitWithLooper
import com.evbetor.ugnix.ads.AppNetwork.Companion.onWorker
import com.evbetor.ugnix.data.repository.UserRepository
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageScreensTest {
    companion object {
        private lateinit var server: backend.BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = backend.BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @get:Rule val compose = createComposeRule()
    private val network = AppNetwork()

    @Before fun signIn() {
        server.reset()
        network.signIn("reader")
    }

    /**
     * Calls the stats endpoint through onWorker and returns its result, giving the server's counts
     * apart from the view model's copy.
     */
    private fun unread() = onWorker { network.api.getMessageStats() }

    /**
     * [H1-H3] The list shows the two welcome messages with their unread counts; opening one shows
     * its detail and reads it on the server; 全部已读 reads the rest and the counts follow.
     */
    @Test
    fun messagesAreReadAndCounted() {
        val model = MessageViewModel(UserRepository(network.api, network.context))
        // The two routes as the graph registers them.
        compose.setContent {
            val nav = rememberNavController()
            NavHost(nav, startDestination = "message_list") {
                composable("message_list") { MessageListScreen(nav, model) }
                // Both !! lookups rely on the route pattern supplying messageId, so a renamed
                // argument fails here.
                composable("message_detail/{messageId}") { entry ->
                    MessageDetailScreen(id = entry.arguments!!.getString("messageId")!!, onBack = { nav.navigateUp() }, viewModel = remember { MessageDetailViewModel(network.api) })
                }
            }
        }
        // Two messages with two unread is the freshly reset state, and both must hold before the
        // tab labels are checked.
        compose.waitWithLooper { model.messages.value.size == 2 && model.messageStats.value?.totalUnread == 2 }
        compose.onNodeWithText("全部 2").assertExists()
        compose.onNodeWithText("活动 1").assertExists()

        compose.onNodeWithText("欢迎来到寻宝猫").performClick()
        // The read request and the navigation to the detail finish independently, so the test
        // waits for both the count dropping to 1 and the body text.
        compose.waitWithLooper {
            model.messageStats.value?.totalUnread == 1 &&
                compose.onAllNodesWithText("看视频、答题、开红包都能赚金币，金币可提现到微信。").fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithText("消息详情").assertExists()
        // Opening the one unread system message leaves none unread in that category.
        assertEquals(0, unread().systemUnread)

        compose.onNodeWithContentDescription("返回").performClick()
        compose.onNodeWithText("全部已读").performClick()
        compose.waitWithLooper { model.messageStats.value?.totalUnread == 0 }
        assertEquals(0, unread().totalUnread)
        // The mark-all button leaves the screen once nothing is unread.
        compose.onNodeWithText("全部已读").assertDoesNotExist()
    }
}
