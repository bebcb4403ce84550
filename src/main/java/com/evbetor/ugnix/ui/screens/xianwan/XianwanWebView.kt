package com.evbetor.ugnix.ui.screens.xianwan

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

/**
 * The offer wall's WebView inside the SDK page's view (depth first), or null while the page has
 * no view or shows none, so its pause, resume and reload follow the screen's lifecycle.
 */
internal fun View?.xianwanWebView(): WebView? = when (this) {
    is WebView -> this
    is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).xianwanWebView() }
    else -> null
}
