/*
 * Waits 30 seconds, then fails the reward load through the listener with a timeout message.
 */
package com.evbetor.ugnix.ads.bytedance

import kotlinx.coroutines.delay

private suspend fun failRewardOnTimeout(listener: RewardVideoLoadListener) {
    delay(30_000L)
    listener.fail("广告加载超时，请重试")
}
