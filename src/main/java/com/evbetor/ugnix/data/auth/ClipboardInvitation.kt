package com.evbetor.ugnix.data.auth

/** 剪贴板邀请识别结果；automatic 表示可静默采信，手动粘贴必须先征求用户确认。 */
data class ClipboardInvitation(val code: String, val automatic: Boolean)
