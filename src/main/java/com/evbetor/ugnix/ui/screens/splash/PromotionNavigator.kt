/*
 * Opens a promotion link with the real Android actions, skips quick repeats and shows a toast on
 * failure. The last link and its time are process-wide state in this object.
 */
package com.evbetor.ugnix.ui.screens.splash

import android.content.Context
import android.os.SystemClock
import android.widget.Toast
import com.evbetor.ugnix.data.model.PromotionLink

internal object PromotionNavigator {
    private var lastLink: PromotionLink? = null
    private var lastLaunchAt = 0L

    fun open(context: Context, link: PromotionLink): Boolean {
        // elapsedRealtime is monotonic, so wall-clock changes cannot stretch or break the 1.5 s
        // window.
        val now = SystemClock.elapsedRealtime()
        // Treat a repeated open of the same link within 1.5 s as already handled.
        if (lastLink == link && now - lastLaunchAt < 1_500) return true
        val opened = PromotionDispatch.open(link, AndroidPromotionActions(context))
        // Only successful opens are recorded, so a failed attempt can be retried at once.
        if (opened) {
            lastLink = link
            lastLaunchAt = now
        } else {
            Toast.makeText(context, "暂时无法打开，请稍后重试或检查是否已安装浏览器", Toast.LENGTH_LONG).show()
        }
        return opened
    }
}
