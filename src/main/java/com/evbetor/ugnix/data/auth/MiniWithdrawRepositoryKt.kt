/*
 * Checks launch parameters from the server against fixed shapes before they are handed to WeChat.
 */
@file:JvmName("MiniWithdrawRepositoryKt")

package com.evbetor.ugnix.data.auth

import com.evbetor.ugnix.data.model.MiniWithdrawLaunch

private val wechatAppIdPattern = Regex("wx[a-fA-F0-9]{16}")
private val originalIdPattern = Regex("gh_[a-zA-Z0-9]{1,40}")
/**
 * matches requires the whole string, so the ticket must be exactly 43 characters from letters,
 * digits, underscore and hyphen, and nothing may follow it.
 */
private val launchPathPattern =
    Regex("pages/withdraw/index\\?ticket=[a-zA-Z0-9_-]{43}")

/**
 * All four checks must pass. environment is accepted only as 0, 1 or 2.
 */
fun MiniWithdrawLaunch.valid(): Boolean =
    appId.matches(wechatAppIdPattern) &&
        originalId.matches(originalIdPattern) &&
        environment in 0..2 &&
        path.matches(launchPathPattern)
