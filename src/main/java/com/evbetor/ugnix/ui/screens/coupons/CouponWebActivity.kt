/*
 * Shows CouponMallScreen for an HTTPS address passed as an intent extra. The companion open builds
 * that intent, so the address is checked both before launching and again on creation.
 */
package com.evbetor.ugnix.ui.screens.coupons

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.evbetor.ugnix.data.model.PromotionLink
import com.evbetor.ugnix.ui.theme.AdVideoTheme

class CouponWebActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra becomes an empty string instead of null before it is checked.
        val address = intent.getStringExtra(ADDRESS).orEmpty()

        // Finishing before setContent means a rejected address never shows any UI.
        if (!PromotionLink.isHttps(address)) {
            finish()
            return
        }

        setContent {
            AdVideoTheme {
                // Going back from the screen ends this activity.
                CouponMallScreen(url = address, onBack = { finish() })
            }

        }

    }

    companion object {
        private const val ADDRESS = "coupon_address"

        /**
         * 入口自身再次检查 HTTPS 地址；启动失败时返回 false 而不是崩溃。
         */

        internal fun open(context: Context, address: String): Boolean {
            if (!PromotionLink.isHttps(address)) return false

            return try {
                context.startActivity(
                    Intent(context, CouponWebActivity::class.java)
                        .putExtra(ADDRESS, address)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                )

                true
            } catch (_: Exception) {
                false
            }


        }

    }
}
