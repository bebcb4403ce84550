/*
 * Asks the user to confirm before WeChat authorization starts, and finds the Activity that OpenSDK
 * calls are bound to. confirm resolves the Activity, shows an AlertDialog built from a
 * WechatAccountAction, and suspends until the positive button resumes it. Cancel, back, dismiss,
 * Activity destruction or coroutine cancellation fail it with WechatAuthException instead. The
 * visible flag, an AdDisplayCoordinator token and a lifecycle observer are set before waiting and
 * undone in finally.
 */
package com.evbetor.ugnix.data.auth

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Confirmation dialog shown before the WeChat OAuth handoff. The modal
 * completes only when the user chooses to continue into WeChat.
 */
object WechatAccountPrompt {
    /**
     * Stays set for the whole call, so a second confirm while one is pending throws at once rather
     * than stacking dialogs.
     */
    private var visible: Boolean = false

    /**
     * Runs on the main thread, so the dialog, its listeners and the flag are only touched from one
     * thread.
     */
    suspend fun confirm(context: Context, action: WechatAccountAction) = withContext(Dispatchers.Main.immediate) {
        if (visible) throw WechatAuthException("请先完成当前微信账号确认")
        val activity = context.wechatActivity()
        val owner = activity as? LifecycleOwner
        var dialog: AlertDialog? = null
        // A new identity for each call, passed both when enabling and when disabling so that the
        // two calls pair up.
        val protectionToken = Any()
        var observer: LifecycleEventObserver? = null
        visible = true
        try {
            AdDisplayCoordinator.protectAction(protectionToken, true)
            suspendCancellableCoroutine<Unit> { continuation ->
                // Fails the pending prompt; ignored once it has already completed.
                fun cancel() {
                    if (continuation.isActive) {
                        continuation.resumeWithException(WechatAuthException("已取消本次微信操作"))
                    }
                }
                // The positive click resumes first, so the automatic dismiss that follows reaches
                // cancel() with an inactive continuation and is ignored.
                val current = AlertDialog.Builder(
                    activity,
                    android.R.style.Theme_Material_Light_Dialog_Alert,
                )
                    .setTitle(action.title)
                    .setMessage(action.message)
                    .setPositiveButton(action.confirm) { _, _ ->
                        if (continuation.isActive) continuation.resume(Unit)
                    }
                    .setNegativeButton("取消") { _, _ -> cancel() }
                    .setOnCancelListener { cancel() }
                    .setOnDismissListener { cancel() }
                    .create()
                dialog = current
                val lifecycleObserver = LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY && continuation.isActive) {
                        continuation.resumeWithException(WechatAuthException("页面已关闭，请重新发起微信操作"))
                    }
                }
                // If the Activity is not a LifecycleOwner, no destroy watch is registered.
                owner?.lifecycle?.addObserver(lifecycleObserver)
                observer = lifecycleObserver
                continuation.invokeOnCancellation {
                    // The cancellation handler may run off the main thread, so the dismissal is
                    // posted to the UI thread.
                    activity.runOnUiThread { current.dismiss() }
                }
                // Skips showing the dialog if the coroutine was cancelled while it was being
                // built.
                if (continuation.isActive) {
                    current.show()
                    current.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.rgb(0x07, 0xA0, 0x52))
                }
            }
        } finally {
            observer?.let { owner?.lifecycle?.removeObserver(it) }
            // Detaching the listener first keeps this cleanup dismiss from calling cancel().
            dialog?.setOnDismissListener(null)
            dialog?.dismiss()
            AdDisplayCoordinator.protectAction(protectionToken, false)
            visible = false
        }
    }
}

fun Context.wechatActivity(): Activity {
    var cursor: Context? = this
    while (cursor != null) {
        if (cursor is Activity) {
            // A finishing or destroyed Activity is rejected rather than skipped.
            if (cursor.isFinishing || cursor.isDestroyed) {
                throw WechatAuthException("当前页面无法打开微信，请返回后重试")
            }
            return cursor
        }
        // Unwraps ContextWrapper layers; a non-wrapper, or a wrapper whose base is itself, yields
        // null and ends the loop.
        cursor = (cursor as? ContextWrapper)?.baseContext?.takeUnless { it === cursor }
    }
    throw WechatAuthException("当前页面无法打开微信，请返回后重试")
}

/* Creates the OpenSDK API bound to the current activity, with launch mode 1. */
fun foregroundWechatApi(context: Context, appId: String): IWXAPI {
    val activity = context.wechatActivity()
    return WXAPIFactory.createWXAPI(activity, appId, true, 1)
}
