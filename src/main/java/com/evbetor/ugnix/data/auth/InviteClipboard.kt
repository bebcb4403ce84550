/*
 * Reads one invitation code from the clipboard for the login screen, only after ad consent and
 * while the activity has window focus. read parses the single plain-text clip item through
 * invitationFromClipboard. It then drops a code equal to the one stored by markHandled, unless the
 * call is explicit. markHandled saves only eight-digit codes, in private shared preferences, so
 * the same invitation is not offered again automatically.
 */
package com.evbetor.ugnix.data.auth

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import com.evbetor.ugnix.ads.AdConsent

/** 邀请码剪贴板只在用户已同意广告隐私说明后读取，绝不上传原文。 */
object InviteClipboard {

    const val DISCLOSURE =
        "为接收好友邀请，登录页会在获得焦点后读取一次剪贴板中的邀请码或官方邀请链接。" +
            "带“寻宝猫邀请码”标记或由邀请链接带入的有效邀请码会在登录后自动绑定邀请人；" +
            "普通数字需要您确认使用，也可修改或删除。只保存识别到的邀请码，不上传其他剪贴板内容。"

    private const val PREFS = "invite_clipboard"
    private const val HANDLED_CODE = "handled_code"

    internal fun read(context: Context, explicit: Boolean = false): ClipboardInvitation? {
        if (!AdConsent.accepted(context)) return null
        val activity = context as? Activity ?: return null
        if (!activity.hasWindowFocus()) return null
        return try {
            val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                ?: return null
            val clip = manager.primaryClip ?: return null
            // Clips with zero or several items are ignored rather than picking one of them.
            if (clip.itemCount != 1) return null
            val item = clip.getItemAt(0)
            // Items carrying a URI or an intent are rejected, so only plain text content is
            // parsed.
            if (item.uri != null || item.intent != null) return null
            val invitation = invitationFromClipboard(item.text?.toString()) ?: return null
            if (explicit || prefs(context).getString(HANDLED_CODE, null) != invitation.code) {
                invitation
            } else {
                null
            }
        } catch (_: RuntimeException) {
            // 只捕获剪贴板读取失败，保留 OutOfMemory/StackOverflow 等错误原语义。
            null
        }
    }

    internal fun markHandled(context: Context, code: String) {
        if (!code.matches(Regex("[0-9]{8}"))) return
        prefs(context).edit().putString(HANDLED_CODE, code).apply()
    }

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
