/*
 * Turns merchant coupon links into an explicit view Intent for a known app, and pulls an https
 * browser fallback out of intent: links. merchantIntent parses intent: URIs with Intent.parseUri
 * and otherwise looks up the link's scheme in the package table, and CouponJump.validAppLink must
 * also accept the target URI. webFallback keeps the browser_fallback_url extra only when
 * PromotionLink.isHttps accepts it. Any parse failure becomes null through runCatching.
 */
package com.evbetor.ugnix.ui.screens.coupons

import android.content.Intent
import android.net.Uri
import com.evbetor.ugnix.data.model.CouponJump
import com.evbetor.ugnix.data.model.PromotionLink
import java.util.Locale

object CouponWebLinks {
    /**
     * Keys are lowercase schemes, and the values also serve as the allow list for intent: links.
     */
    private val packages = mapOf(
        "weixin" to "com.tencent.mm",
        "alipays" to "com.eg.android.AlipayGphone",
        "imeituan" to "com.sankuai.meituan",
        "meituanwaimai" to "com.sankuai.meituan",
        "eleme" to "me.ele",
        "tbopen" to "com.taobao.taobao",
        "taobao" to "com.taobao.taobao",
        "openapp.jdmobile" to "com.jingdong.app.mall"
    )

    fun merchantIntent(address: String): Intent? = runCatching {
        val raw = Uri.parse(address)
        val parsed = if (raw.scheme.equals("intent", true)) Intent.parseUri(address, Intent.URI_INTENT_SCHEME) else null
        val uri = parsed?.data ?: raw
        // An intent: link must name a known package itself; plain links are mapped by their scheme
        val packageName = if (parsed != null) parsed.`package`?.takeIf { it in packages.values }
            else uri.scheme?.lowercase(Locale.ROOT)?.let(packages::get)
        packageName?.takeIf { CouponJump.validAppLink(uri.toString()) }?.let {
            Intent(Intent.ACTION_VIEW, uri)
                .setPackage(it)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }.getOrNull()

    fun webFallback(address: String): String? = runCatching {
        // This return leaves webFallback itself, so plain links give null without being parsed as
        // intents.
        if (!Uri.parse(address).scheme.equals("intent", true)) return null
        Intent.parseUri(address, Intent.URI_INTENT_SCHEME).getStringExtra("browser_fallback_url")
            ?.takeIf { PromotionLink.isHttps(it) }
    }.getOrNull()
}
