/*
 * Drives the feedback screen against a running backend and a network client signed in as writer. A
 * 501-character entry must bring back the server's refusal text, and a valid entry must close the
 * page, raise the thanks toast and be stored. The server is started once for the class from the
 * backend.port system property and reset before each test. The final assertion expects exactly one
 * stored row, so it relies on that reset leaving the feedback table empty.
 */
package com.evbetor.ugnix.ui.screens.feedback

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.evbetor.ugnix.ads.AppNetwork
import com.evbetor.ugnix.ui.waitWithLooper
import com.evbetor.ugnix.data.repository.FeedbackRepository
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackScreenTest {
    companion object {
        private lateinit var server: backend.BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = backend.BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @get:Rule val compose = createComposeRule()
    private val network = AppNetwork()

    @Before fun signIn() {
        server.reset()
        network.signIn("writer")
    }

    /** [I5] A feedback the server refuses shows the server's message; one it takes is stored, thanked for, and the page closes. */
    @Test
    fun feedbackIsStoredAndARefusalShowsTheServersMessage() {
        val model = FeedbackViewModel(FeedbackRepository(network.api))
        var closed = false
        compose.setContent { FeedbackScreen(onBack = { closed = true }, viewModel = model) }

        // 501 characters is one more than the 500-character limit named in the expected message.
        // The test waits on errorMessage so that the text check runs only after the request has
        // come back.
        compose.onNodeWithText("反馈内容").performTextInput("太".repeat(501))
        compose.onNodeWithText("提交").performClick()
        compose.waitWithLooper { model.errorMessage.value != null }
        compose.onNodeWithText("反馈内容不能超过500字").assertExists()

        // Replacement clears the refused text first. Appending with performTextInput would send
        // those 501 characters plus the new words.
        compose.onNodeWithText("反馈内容").performTextReplacement("提现到账很快，希望多些答题")
        compose.onNodeWithText("联系方式（选填）").performTextInput("QQ 10001")
        compose.onNodeWithText("提交").performClick()
        // closed is set only by onBack, so waiting on it holds the toast and storage checks until
        // the screen closes itself.
        compose.waitWithLooper { closed }
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
        // The factory lambda only supplies an empty list when the table is absent, so a missing
        // table shows up as a failed equality check rather than an exception.
        val stored = server.state.table("feedback") { mutableListOf<Map<String, Any?>>() }
        assertEquals(listOf("提现到账很快，希望多些答题" to "QQ 10001"), stored.map { it["content"] to it["contact"] })
    }
}
