/*
 * Exercises the invite screen on a WalletGraph that joins the api and user repository to the
 * running backend. The tests cover copying the code, binding a superior by code, the records and
 * income tabs, and saving the share poster. Each test resets the server and builds a fresh graph.
 * It signs users in through the graph, and only then does show compose the screen with a new
 * InviteViewModel. Every wait goes through graph.waitFor with the compose rule, so assertions run
 * once the matching nodes or toast exist.
 */
package com.evbetor.ugnix.ui.screens.invite

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavHostController
import backend.BackendServer
import backend.InviteRoutes
import com.evbetor.ugnix.ui.screens.WalletGraph
import java.io.ByteArrayOutputStream
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The invite route's screen over InviteViewModel, built as the committed Dagger graph builds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InviteScreenNewTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @get:Rule val rule = createComposeRule()
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Rebuilt in every setUp, so no session carries over between tests.
     */
    private lateinit var graph: WalletGraph

    @Before fun setUp() {
        server.reset()
        graph = WalletGraph(app, server)
    }

    private fun show(user: backend.User) {
        rule.setContent {
            // The composition's context is cast to Activity to build the NavHostController. The
            // cast fails if the host is not an activity.
            InviteScreenNew(NavHostController(LocalContext.current as Activity), viewModel = InviteViewModel(graph.api, graph.users))
        }
        // Waiting for the user's own invite code confirms the profile has loaded before any click.
        shows(user.inviteCode)
    }

    /**
     * onAllNodes returns an empty list instead of failing when nothing matches, which lets it act
     * as a polling condition.
     */
    private fun shows(text: String) = graph.waitFor(rule) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Reads the text of the first clip item. The !! throws if nothing has been copied yet.
     */
    private fun clip() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    /** [F1, F3, F4] The page shows the user's code, which copies; a superior bound by its code shows in the invite status. */
    @Test
    fun aSuperiorBoundByCodeShowsInTheInviteStatus() {
        val superior = graph.signIn("inviter")
        val user = graph.signIn("invitee")
        show(user)
        rule.onNodeWithText("复制").performClick()
        assertEquals(user.inviteCode, clip())
        rule.onNodeWithText("绑定上级").performClick()
        // onNode demands exactly one match, so this fails if the bind dialog ever has more than
        // one editable field.
        rule.onNode(hasSetTextAction()).performTextInput(superior.inviteCode)
        rule.onNodeWithText("确定").performClick()
        shows("我的上级：${superior.nickname}")
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        // superiorId is read from the backend's user object, so this checks the stored binding,
        // not just the screen.
        assertEquals(superior.id, user.superiorId)
    }

    /** [F2] The records tab lists the invited friend; the income tab what the friend brought (a tall screen composes the tab below the list's fold). */
    @Test @Config(qualifiers = "h2400dp")
    fun theTabsListTheFriendsAndTheirIncome() {
        val user = graph.signIn("leader")
        // Zero starting coins make the credit below the friend's only income.
        val friend = graph.signIn("friend", coins = 0)
        InviteRoutes.bind(server.state, friend, user.inviteCode)
        server.state.credit(friend, 1_000, "quiz", null, "答题奖励")
        // Signing in as the friend moved the session, so the leader signs in again before the
        // screen loads.
        graph.signIn("leader")
        show(user)
        // Each subordinate row is tagged with the friend's id, so this waits for that specific
        // row.
        graph.waitFor(rule) { rule.onAllNodes(hasTestTag("subordinate-${friend.id}")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("收益记录").performClick()
        shows("好友 ${friend.nickname} 成为有效用户")
    }

    /** [F4, F5] The share dialog draws the QR code on the server's poster, copies the link and writes the poster to the gallery. */
    @Test
    fun thePosterIsWrittenToTheGallery() {
        val user = graph.signIn("sharer")
        show(user)
        rule.onNodeWithText("邀请好友").performClick()
        shows("保存海报")
        rule.onNodeWithText("复制链接").performClick()
        assertEquals("https://invite.example/i/${user.inviteCode}", clip())
        val gallery = ByteArrayOutputStream()
        // Writes the content resolver makes to that gallery URI are captured in the gallery
        // stream, which the size check reads.
        shadowOf(app.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), gallery)
        rule.onNodeWithText("保存海报").performClick()
        graph.waitFor(rule) { ShadowToast.getTextOfLatestToast() == "海报已保存到相册" }
        // single() also fails unless exactly one MediaStore insert happened.
        assertTrue(shadowOf(app.contentResolver).insertStatements.single().contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("invite_poster_"))
        assertTrue(gallery.size() > 0)
    }
}
