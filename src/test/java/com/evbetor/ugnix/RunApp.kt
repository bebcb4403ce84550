package com.evbetor.ugnix

import android.app.Activity
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.telephony.SubscriptionManager
import android.view.KeyEvent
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
import com.evbetor.ugnix.data.update.registerUpdateArchive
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import org.robolectric.shadows.ShadowToast
import wechat.WechatAppStandIn
import java.io.File
import java.time.Duration

/**
 * The start command: boots the backend stand-in, installs the WeChat-app stand-in, then runs AdVideoApp and
 * MainActivity under Robolectric, prints the texts on the screen (every window, dialogs included) and writes a
 * PNG of it. While idling it answers what the app sent to WeChat, plays the rest of the phone (permission prompts,
 * settings pages, the gallery, the picker, the package installer's reading of the update) and starts the activities
 * the app asked for (WeChat's answers reach `.wxapi.WXEntryActivity` that way); it prints each intent that leaves
 * the app, each toast and each notification. `-Drun.clicks=同意并继续,微信一键登录` taps those texts (or icon labels) in
 * turn (`back` presses Back on the top window, `open:<route>` navigates the app's own NavController, for a route that nothing in the app links to, `notification` taps the newest notification), printing the screen after each; the app's clock moves on by `-Drun.seconds` after each. `-Drun.grant=true` grants runtime permissions (declined by default). Not matched by surefire's default includes; run with `-Dtest=RunApp`.
 */
/** Every shown window's root view, dialogs included, in the order they were added. */
@Suppress("UNCHECKED_CAST")
internal fun windowRoots(): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val instance = global.getMethod("getInstance").invoke(null)
    val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
    return views.filter { it.isShown }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class RunApp {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: ActivityController<MainActivity>
    private val grant = System.getProperty("run.grant") == "true"
    private val notifications = app.getSystemService(NotificationManager::class.java)!!
    /** The notifications printed so far, oldest first. */
    private val posted = mutableListOf<StatusBarNotification>()
    private var toasts = 0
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
            trustUpdates(server)
            insertSim()
            Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
            // Frames wait for their vsync time: left unpaused, each vsync moves the clock on at once, so a spinning
            // animation would race the clock past every timeout while the runner idles.
            ShadowChoreographer.setPaused(true)
            val seconds = System.getProperty("run.seconds", "12").toLong()
            main = Robolectric.buildActivity(MainActivity::class.java).setup()
            idle(seconds)
            print("start")
            System.getProperty("run.clicks", "").split(',').filter { it.isNotBlank() }.forEach { text ->
                when {
                    text.trim() == "back" -> back()
                    text.trim() == "notification" -> until("notification", 120) { tapNotification() }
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
    private fun tap(text: String) = until("a clickable \"$text\" on the screen", 30) { click(text) }

    /** Steps until [done], for up to [seconds] of the app's time. */
    private fun until(what: String, seconds: Int, done: () -> Boolean) {
        var steps = 0
        while (!done()) {
            check(steps++ < seconds * 10) { "no $what" }
            step()
        }
    }

    /** Back goes to the top window: a dialog or popup there gets the key, as on a phone; else the top activity. */
    @Suppress("DEPRECATION")
    private fun back() {
        val activity = (above.lastOrNull() ?: main).get()
        val top = windowRoots().last()
        if (top === activity.window.decorView) return activity.onBackPressed()
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { top.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
    }

    /** Taps the newest notification still showing, as the shade does: its contentIntent is sent and it goes. */
    private fun tapNotification(): Boolean {
        val showing = notifications.activeNotifications.map { it.key }
        val newest = posted.lastOrNull { it.key in showing } ?: return false
        newest.notification.contentIntent.send()
        notifications.cancel(newest.tag, newest.id)
        return true
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Robolectric draws no window, and Compose measures and lays out (and so composes a NavHost's or a
        // Scaffold's content) in its draw pass: play that pass, as the compose test rules do.
        windowRoots().flatMap { composeViews(it) }.filter { it.hasPendingMeasureOrLayout }.forEach { it.measureAndLayoutForTest() }
        WechatAppStandIn.answerPending(app)
        startRequestedActivities()
        if (ShadowToast.shownToastCount() > toasts) println("RunApp: toast ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        notifications.activeNotifications.filter { n -> posted.none { it.key == n.key } }.forEach {
            posted += it
            println("RunApp: notification ${it.notification.extras.getString("android.title")}: ${it.notification.extras.getCharSequence("android.text")}")
        }
        above.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); above.remove(it) }
        Thread.sleep(50)
    }

    /**
     * Plays the system's part for each start the app made, in order: the permission prompt answers as a user who grants
     * (`-Drun.grant=true`) or declines; on the "all files access" and "install unknown apps" pages the user turns the
     * switch on; the picker hands over a picture from the gallery. Each answer goes back as the system's result, which
     * ends the request. Starts aimed at this app are delivered (MainActivity, singleTop, gets a new intent; others are
     * created); the rest leave the app and are printed.
     */
    @Suppress("UNCHECKED_CAST")
    private fun startRequestedActivities() = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed().forEach { intent ->
        val top = shadowOf((above.lastOrNull() ?: main).get())
        when (intent.action) {
            PackageManager.ACTION_REQUEST_PERMISSIONS -> top.receiveResult(intent, Activity.RESULT_OK, permissionAnswer(intent))
            Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION -> ShadowEnvironment.addExternalDir("storage")
            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES -> {
                shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
                top.receiveResult(intent, Activity.RESULT_CANCELED, null)
            }
            Intent.ACTION_GET_CONTENT -> top.receiveResult(intent, Activity.RESULT_OK, Intent().setData(Gallery.picture()))
        }
        when (val target = intent.component?.takeIf { it.packageName == app.packageName }?.className) {
            null -> println("RunApp: leaves the app: " + listOfNotNull(intent.action, intent.dataString, intent.type, intent.component?.flattenToShortString() ?: intent.`package`,
                intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)?.joinToString()).joinToString(" "))
            MainActivity::class.java.name -> main.newIntent(intent)
            else -> above += Robolectric.buildActivity(Class.forName(target) as Class<Activity>, intent).setup()
        }
    }

    /** The permission prompt's result: every permission asked granted under `-Drun.grant=true`, else every one declined. */
    private fun permissionAnswer(request: Intent): Intent {
        val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        if (grant) shadowOf(app).grantPermissions(*names)
        val results = IntArray(names.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        return Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results)
    }

    /**
     * Plays the phone's side of the update: the stand-in's HTTPS certificate is trusted and is the installed app's
     * signer, and the APK it serves reads as that package (Robolectric's package manager can't read an archive), at
     * the path the download lands on, as the update tests do.
     */
    private fun trustUpdates(server: BackendServer) {
        server.updates.trust()
        val update = server.updates.config(server.state)
        val signer = Signature(server.updates.certificate)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(signer)
        registerUpdateArchive(app, update["latestVersion"] as String, update["packageSha256"] as String, update["primaryUrl"] as String,
            server.state.cfg("update.latestVersionCode").asLong, signer)
    }

    /** The phone has one SIM with a number, which the SIM phone sync reads once the user granted the phone permissions. */
    private fun insertSim() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).apply {
            setActiveSubscriptionInfoList(listOf(SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo()))
            setPhoneNumber(1, "+86 138-0013-8000")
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

    private fun semanticsRoots(): List<SemanticsNode> = windowRoots().flatMap { root -> composeViews(root) }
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
        semanticsRoots().flatMap { texts(it) }.plus(windowRoots().flatMap { viewTexts(it) })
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
        windowRoots().forEach { view ->
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); view.draw(canvas); canvas.restore()
        }
        File(path).outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("RunApp: ${root.width}x${root.height} screenshot written to $path")
    }

    /**
     * The phone's gallery (MediaStore): a picture the app inserts is written to `target/gallery` and printed; [picture]
     * is the one the picker hands over. Their bytes go through Robolectric's content resolver, as in the tests (a
     * ParcelFileDescriptor can't be closed on this JDK without opening java.io).
     */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            Uri.withAppendedPath(uri, values!!.getAsString(MediaStore.Images.Media.DISPLAY_NAME)).also {
                shadowOf(context!!.contentResolver).registerOutputStreamSupplier(it) { file(it).outputStream() }
                println("RunApp: saved to the gallery: ${file(it)}")
            }
        override fun getType(uri: Uri) = if (uri.lastPathSegment!!.endsWith(".png")) "image/png" else "image/jpeg"
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = if (file(uri).delete()) 1 else 0

        companion object {
            private fun file(uri: Uri) = File(File("target/gallery").absoluteFile.apply { mkdirs() }, uri.lastPathSegment!!)

            /** A small green PNG in the gallery. */
            fun picture(): Uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "picked.png").also { uri ->
                file(uri).outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
                shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(uri) { file(uri).inputStream() }
            }
        }
    }
}
