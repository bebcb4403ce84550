/*
 * Chooses the action by target and adds fallbacks. A failed app open tries fallbackUrl, and a
 * failed download opens the same URL in a browser. Invalid links and unknown targets return false.
 */
package com.evbetor.ugnix.ui.screens.splash

import com.evbetor.ugnix.data.model.PromotionLink

internal object PromotionDispatch {
    fun open(link: PromotionLink, actions: PromotionActions): Boolean {
        if (!link.valid) return false
        return when (link.target) {
            "browser" -> actions.browser(link.url)
            "app" -> actions.app(link.packageName, link.scheme) || actions.browser(link.fallbackUrl)
            "download" -> actions.download(link.url) || actions.browser(link.url)
            else -> false
        }
    }
}
