/*
 * Shared user-facing text shown when rewarded ads are blocked.
 */
@file:JvmName("RewardAdAccessStateKt")

package com.evbetor.ugnix.ads

const val REWARDED_AD_BLOCKED_MESSAGE = "广告播放异常，请稍后再试"
