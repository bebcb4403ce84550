/*
 * Relays pause and resume to a WebView fetched through a supplier, and reloads it when the host
 * resumes after stopping on an http or https page. onStop sets the flag that onResume reads and
 * clears before its session check.
 */
package com.evbetor.ugnix.ui.screens.xianwan

import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class XianwanPageLifecycle(
    private val webView: () -> WebView?,
    private val sessionValid: () -> Boolean,
    private val onRefresh: () -> Unit,
) : DefaultLifecycleObserver {
    private var returningFromGame = false

    override fun onPause(owner: LifecycleOwner) {
        webView()?.onPause()
    }

    override fun onStop(owner: LifecycleOwner) {
        val url = webView()?.url.orEmpty()
        // A missing WebView gives an empty URL, so the flag becomes false.
        returningFromGame = url.startsWith("https://") || url.startsWith("http://")
    }

    override fun onResume(owner: LifecycleOwner) {
        val fromGame = returningFromGame
        returningFromGame = false
        // The flag is cleared first, so a failed session check skips both the WebView resume and
        // any pending reload for good.
        if (!sessionValid()) return

        webView()?.let { view ->
            view.onResume()
            if (fromGame) {
                // The page was left on a web URL: reload it and refresh the app's data.
                view.reload()
                onRefresh()
            }
        }
    }
}
