package com.evbetor.ugnix

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavController
import backend.BackendServer
import com.google.gson.JsonParser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import wechat.WechatAppStandIn
import java.io.File
import java.time.Duration

/**
 * The start command: boots the backend stand-in, installs the WeChat-app stand-in, then runs AdVideoApp and
 * MainActivity under Robolectric, prints the texts on the screen (every window, dialogs included) and writes a
 * PNG of it. While idling it answers what the app sent to WeChat, declines runtime permission requests and starts
 * the activities the app asked for (WeChat's answers reach `.wxapi.WXEntryActivity` that way). `-Drun.clicks=同意并继续,微信一键登录` taps those texts (or icon labels) in
 * turn (`back` presses Back, `open:<route>` navigates the app's own NavController, for a route that nothing in the app links to), printing the screen after each; the app's clock moves on by `-Drun.seconds` after each. Not matched by surefire's default includes; run with `-Dtest=RunApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class RunApp {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: ActivityController<MainActivity>
    private var answered: ShadowActivity.PermissionsRequest? = null
    /** The activities started over MainActivity, in order; each is destroyed once it finishes. */
    private val above = mutableListOf<ActivityController<out Activity>>()

    @Test
    fun run() {
        val server = BackendServer.start()
        try {
            WechatAppStandIn.install(app)
            // The backend's admin settings, as `-Drun.config=activityNavigation.thirdNav=wheel;...` (paths in its seed).
            System.getProperty("run.config", "").split(';').filter { it.isNotBlank() }.forEach { setting ->
                val (path, value) = setting.split('=', limit = 2)
                val keys = path.split('.')
                keys.dropLast(1).fold(server.state.seed) { node, key -> node.getAsJsonObject(key) }
                    .add(keys.last(), JsonParser.parseString(value))
            }
            // Frames wait for their vsync time: left unpaused, each vsync moves the clock on at once, so a spinning
            // animation would race the clock past every timeout while the runner idles.
            ShadowChoreographer.setPaused(true)
            val seconds = System.getProperty("run.seconds", "12").toLong()
            main = Robolectric.buildActivity(MainActivity::class.java).setup()
            idle(seconds)
            print("start")
            System.getProperty("run.clicks", "").split(',').filter { it.isNotBlank() }.forEach { text ->
                @Suppress("DEPRECATION")
                when {
                    text.trim() == "back" -> (above.lastOrNull() ?: main).get().onBackPressed()
                    text.startsWith("open:") -> navController().navigate(text.removePrefix("open:"))
                    else -> tap(text.trim())
                }
                idle(seconds)
                print("after tapping \"$text\"")
            }
            shot(main.get().window.decorView, System.getProperty("run.shot", "target/run.png"))
            main.pause().stop().destroy()
        } finally {
            server.stop()
        }
    }

    /** Moves the app's clock on by [seconds], in steps of 100 ms, giving the app's threads real time between them. */
    private fun idle(seconds: Long) = repeat((seconds * 10).toInt()) { step() }

    /** Taps [text] as soon as it shows, waiting up to 30 s of the app's time for it. */
    private fun tap(text: String) {
        var steps = 0
        while (!click(text)) {
            check(steps++ < 300) { "no clickable \"$text\" on the screen" }
            step()
        }
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Robolectric draws no window, and Compose measures and lays out (and so composes a NavHost's or a
        // Scaffold's content) in its draw pass: play that pass, as the compose test rules do.
        roots().flatMap { composeViews(it) }.filter { it.hasPendingMeasureOrLayout }.forEach { it.measureAndLayoutForTest() }
        WechatAppStandIn.answerPending(app)
        startRequestedActivities()
        above.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); above.remove(it) }
        Thread.sleep(50)
    }

    /**
     * Plays the system's part: a runtime permission request is answered as a user who declines it, "all files access"
     * as one who grants it, and starts aimed
     * at this app are delivered (MainActivity, singleTop, gets a new intent; others are created).
     */
    @Suppress("UNCHECKED_CAST")
    private fun startRequestedActivities() {
        shadowOf(main.get()).lastRequestedPermission?.takeIf { it !== answered }?.let { request ->
            answered = request
            val denied = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
            main.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied)
        }
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return
            // On the system page for "all files access" the user turns it on (shared storage with that access).
            if (intent.action == Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION) ShadowEnvironment.addExternalDir("storage")
            val target = intent.component?.takeIf { it.packageName == app.packageName }?.className ?: continue
            if (target == MainActivity::class.java.name) {
                main.newIntent(intent)
            } else {
                above += Robolectric.buildActivity(Class.forName(target) as Class<Activity>, intent).setup()
            }
        }
    }

    /** The app's NavController, found among the values that MainActivity's composition remembers. */
    private fun navController(): NavController {
        fun Any.field(name: String): Any = generateSequence<Class<*>>(javaClass) { it.superclass }
            .firstNotNullOf { type -> type.declaredFields.firstOrNull { it.name == name } }.apply { isAccessible = true }.get(this)!!
        val content = composeViews(main.get().window.decorView).first().view.parent as AbstractComposeView
        val slots = content.field("composition").field("original").field("slotTable").field("slots") as Array<*>
        return slots.filterIsInstance<NavController>().first()
    }

    /** Every window's root view, dialogs included, in the order they were added. */
    @Suppress("UNCHECKED_CAST")
    private fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        return views.filter { it.isShown }
    }

    private fun semanticsRoots(): List<SemanticsNode> = roots().flatMap { root -> composeViews(root) }
        .map { it.semanticsOwner.rootSemanticsNode }

    private fun composeViews(view: View): List<ViewRootForTest> = when {
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { composeViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The values of [key] on [node] and every node below it. */
    private fun <T> values(node: SemanticsNode, key: SemanticsPropertyKey<List<T>>): List<T> =
        (node.config.getOrNull(key) ?: emptyList()) + node.children.flatMap { values(it, key) }

    private fun texts(node: SemanticsNode): List<String> = values(node, SemanticsProperties.Text).map { it.text }

    private fun viewTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun print(title: String) {
        println("RunApp: screen $title")
        semanticsRoots().flatMap { texts(it) }.plus(roots().flatMap { viewTexts(it) })
            .filter { it.isNotBlank() }.forEach { println("  $it") }
    }

    private fun click(text: String): Boolean {
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { n -> (texts(n) + values(n, SemanticsProperties.ContentDescription)).any { it.contains(text) } && n.config.getOrNull(SemanticsActions.OnClick) != null && n.children.none { find(it) != null } }
                ?: node.children.firstNotNullOfOrNull { find(it) }
        val node = semanticsRoots().reversed().firstNotNullOfOrNull { find(it) } ?: return false
        return node.config[SemanticsActions.OnClick].action?.invoke() == true
    }

    private fun shot(root: View, path: String) {
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        roots().forEach { view ->
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); view.draw(canvas); canvas.restore()
        }
        File(path).outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("RunApp: ${root.width}x${root.height} screenshot written to $path")
    }
}
