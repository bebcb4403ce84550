/*
 * Activates a prepared reward session, or packetActivation when it is given. It fails with the
 * same error unless the input and the activated result both keep the prepared session, user and
 * callback token, and the result's status is "started".
 */
package com.evbetor.ugnix.ads

suspend fun authorizeRewardViewing(
    prepared: RewardVerification,
    packetActivation: RewardVerification? = null,
    activate: suspend (RewardVerification) -> RewardVerification,
): RewardVerification {
    val source = packetActivation ?: prepared
    if (source.sessionId != prepared.sessionId || source.userId != prepared.userId || source.callbackToken != prepared.callbackToken) {
        error("预加载广告会话已失效，请重试")
    }
    val started = activate(source)
    if (started.status != "started" || started.sessionId != prepared.sessionId || started.userId != prepared.userId || started.callbackToken != prepared.callbackToken) {
        error("预加载广告会话已失效，请重试")
    }
    return started
}
