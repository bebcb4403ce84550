/*
 * Carries out promotion targets on Android through Intents or the system download manager. Each
 * action reports success as a Boolean and does not throw, so callers can chain fallbacks. The
 * shared start helper adds FLAG_ACTIVITY_NEW_TASK because the stored Context need not be an
 * Activity, and it turns any launch exception into false.
 */
package com.evbetor.ugnix.ui.screens.splash

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import java.util.UUID

internal class AndroidPromotionActions(private val context: Context) : PromotionActions {

    private fun start(intent: Intent): Boolean =
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (_: Exception) {
            false
        }

    override fun browser(url: String): Boolean =
        start(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                // The selector makes the system choose the activity by matching a browser app
                // rather than by the URL, so an app that claims the link cannot take it over.
                selector = Intent(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_APP_BROWSER) }
            }
        )

    override fun app(packageName: String, scheme: String): Boolean {
        // Never launch this app itself as a promotion target.
        if (packageName == context.packageName || packageName == "com.evbetor.ugnix") return false
        // A blank scheme skips the deep link. A deep link that fails to start falls through to the
        // package's launcher intent.
        if (scheme.isNotBlank()) {
            val uriIntent = Intent(Intent.ACTION_VIEW, Uri.parse(scheme))
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(packageName)
            if (start(uriIntent)) return true
        }
        // getLaunchIntentForPackage returns null when the package has no launch activity. Both a
        // null and a failed start end as false.
        return runCatching { context.packageManager.getLaunchIntentForPackage(packageName) }
            .getOrNull()
            ?.let(::start) == true
    }

    override fun download(url: String): Boolean =
        try {
            // Any exception from the cast, the URI or the enqueue returns false. The random file
            // name keeps repeated downloads in the app's external Downloads folder from colliding.
            val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            manager.enqueue(
                DownloadManager.Request(Uri.parse(url))
                    .setTitle("推广应用安装包")
                    .setDescription("下载完成后点击通知，由你确认是否安装")
                    .setMimeType("application/vnd.android.package-archive")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(false)
                    .setDestinationInExternalFilesDir(
                        context,
                        Environment.DIRECTORY_DOWNLOADS,
                        "promotion-${UUID.randomUUID()}.apk"
                    )
            )
            // The toast is shown only after enqueue has returned.
            Toast.makeText(context, "已开始下载，请在通知栏查看进度", Toast.LENGTH_LONG).show()
            true
        } catch (_: Exception) {
            false
        }
}
