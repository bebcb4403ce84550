package com.evbetor.ugnix

import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import backend.BackendServer
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AppNetwork
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * MainActivity through its gates into the navigation graph, signed in, with the startup page's countdown,
 * splash and popup switched off on the backend. It runs in a JVM of its own (surefire execution start-tests):
 * the activity stays up to the end.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity
    @get:Rule val compose = createEmptyComposeRule()

    @Before
    fun start() {
        server.reset()
        AdConsent.accept(app)
        server.state.seed.getAsJsonObject("startupPage").apply {
            addProperty("countdownSeconds", 0)
            addProperty("splashEnabled", false)
        }
        server.state.seed.getAsJsonObject("startupPopup").addProperty("enabled", false)
        AppNetwork(app).signIn("starter")
        // Every permission the manifest asks for is granted, so no system dialog holds the entry check.
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        // Frames wait for their vsync time: unpaused, each vsync moves the clock on at once and a spinner races it past every timeout.
        ShadowChoreographer.setPaused(true)
        // Compose's clock moves only with the looper's, in the same steps.
        compose.mainClock.autoAdvance = false
    }

    private fun launch() { activity = Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    @After
    fun unpause() = ShadowChoreographer.setPaused(false)

    /** The semantics nodes of every window, dialogs included, read straight from their views: the compose rule's idling never ends while a spinner turns. */
    private fun nodes(view: View? = null): List<SemanticsNode> = when (view) {
        null -> windowRoots().flatMap { nodes(it) }
        is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Moves the app's clock on in 100 ms steps, with real time between them for the backend's answers, until [what] shows. */
    private fun waitFor(what: String, steps: Int = 600): SemanticsNode {
        repeat(steps) {
            nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == what || it.config.getOrNull(SemanticsProperties.Text)?.any { text -> text.text == what } == true }?.let { return it }
            compose.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        throw AssertionError("\"$what\" not shown; on screen: " + nodes().map { it.config.getOrNull(SemanticsProperties.TestTag) ?: it.config.getOrNull(SemanticsProperties.Text)?.joinToString() })
    }

    private fun tap(tab: String) = waitFor("nav-$tab").config[SemanticsActions.OnClick].action!!()

    /** [A9] The startup popup's 去签到 sets the main screen's pending tab: the check-in tab opens. */
    @Test
    fun theStartupPopupJumpOpensTheCheckinTab() {
        server.state.seed.getAsJsonObject("startupPopup").addProperty("enabled", true)
        server.state.seed.getAsJsonObject("update").addProperty("latestVersion", "1.1.40")
        launch()
        waitFor("red-packet-page")
        generateSequence(waitFor("去签到")) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!()
        waitFor("checkin-page")
    }

    /** [C1] Each bottom-bar tab shows its page; [A12] a session the backend no longer knows sends the user to login. */
    @Test
    fun mainTabsSwitchAndAnExpiredSessionSendsToLogin() {
        launch()
        waitFor("red-packet-page")
        mapOf("quiz" to "quiz-page", "checkin" to "checkin-page", "coupons" to "领券中心", "profile" to "金币余额", "red_packet" to "red-packet-page")
            .forEach { (tab, page) ->
                tap(tab)
                waitFor(page)
            }
        server.state.tokens.clear()
        tap("profile")
        // Within 5 s: the entry gate's 30 s re-check would get there too, by rebuilding the graph.
        waitFor("微信一键登录", steps = 50)
    }

    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }
}
