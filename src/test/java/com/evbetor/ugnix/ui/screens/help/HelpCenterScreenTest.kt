/*
 * Checks the help center against the class-wide backend: the question list loads, a question
 * expands to its answer, and the video tutorial entry opens the dialog tagged tutorial-player. The
 * test does no sign-in or reset, so the articles are whatever the server serves.
 */
package com.evbetor.ugnix.ui.screens.help

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.evbetor.ugnix.ads.AppNetwork
import com.evbetor.ugnix.ui.waitWithLooper
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HelpCenterScreenTest {
    companion object {
        private lateinit var server: backend.BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = backend.BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @get:Rule val compose = createComposeRule()

    /** [I6, I7] The questions load; one opens to its answer, and a video question plays its tutorial in the player dialog. */
    @Test
    fun aHelpArticleOpensAndItsTutorialPlays() {
        val model = HelpCenterViewModel(AppNetwork().api)
        compose.setContent { HelpCenterScreen(onBack = {}, viewModel = model) }
        // Clicking before the list arrives would find no node, so the test first waits on the view
        // model's articles.
        compose.waitWithLooper { model.articles.value.isNotEmpty() }

        compose.onNodeWithText("金币怎么获得？").performClick()
        compose.onNodeWithText("在红包群、答题、转盘和每日签到中观看视频即可获得金币。").assertExists()

        compose.onNodeWithText("新手视频教程").performClick()
        // The play button has to be scrolled into view before it can take a click once the
        // tutorial section is open.
        compose.onNodeWithText("播放视频").performScrollTo().performClick()
        compose.onNodeWithTag("tutorial-player").assertExists()
    }
}
