/*
 * Opens a customer-service QQ group from a group key, falling back step by step. open first checks
 * the key, and without one it only shows a toast, naming the trimmed group number if there is one.
 * Otherwise it tries appUri, which wraps the qm.qq.com API address inside an mqqopensdkapi link,
 * then the https page from webUri. If both launches throw, it shows a toast with a manual-search
 * hint.
 */
package com.evbetor.ugnix.ui.screens.customer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

object QQGroupContact {
    fun appUri(key: String): Uri {
        val api = Uri.parse("http://qm.qq.com/cgi-bin/qm/qr").buildUpon()
            .appendQueryParameter("from", "app").appendQueryParameter("p", "android")
            .appendQueryParameter("jump_from", "webapi").appendQueryParameter("k", key.trim()).build()
        // The API address is added as a query parameter, so the builder percent-encodes it as a
        // single value.
        return Uri.Builder().scheme("mqqopensdkapi").authority("bizAgent").path("qm/qr")
            .appendQueryParameter("url", api.toString()).build()
    }

    fun webUri(key: String): Uri = Uri.parse("https://qm.qq.com/cgi-bin/qm/qr").buildUpon()
        .appendQueryParameter("k", key.trim()).build()

    fun open(context: Context, key: String?, groupNumber: String?) {
        if (key.isNullOrBlank()) {
            Toast.makeText(
                context,
                if (groupNumber.isNullOrBlank()) "客服QQ群暂未配置，请稍后重试" else "请在QQ中搜索群号：${groupNumber.trim()}",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        // Try the QQ app first, then the web page, and finally tell the user what to do by hand
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, appUri(key)))
        } catch (e: Exception) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, webUri(key)))
            } catch (e: Exception) {
                Toast.makeText(
                    context,
                    if (groupNumber.isNullOrBlank()) "无法打开QQ，请安装QQ后重试"
                    else "无法打开QQ，请手动搜索QQ群：${groupNumber.trim()}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
