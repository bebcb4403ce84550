/*
 * Gets a permit for the captured ad source and throws unless the permit is granted, still fresh,
 * and the source is unchanged.
 */
@file:JvmName("RewardSourceIdentityKt")

package com.evbetor.ugnix.ads

suspend fun authorizeRewardSource(
    verification: RewardVerification,
    capture: () -> RewardSourceIdentity,
    permit: suspend (RewardSourcePermitRequest) -> RewardSourcePermit,
    elapsedMillis: () -> Long,
) {
    val identity = capture()
    val requestedAt = elapsedMillis()
    val authorization = permit(identity.request(verification))
    // For example, validForMillis 3000 with 3200 ms elapsed fails; a validity of 0 or above 5000
    // always fails.
    check(
        authorization.allowed &&
            authorization.validForMillis in 1..5_000L &&
            elapsedMillis() - requestedAt < authorization.validForMillis,
    ) { "当前广告源维护中，请稍后重试" }
    // Capturing again after the suspending permit call catches an identity change made while
    // waiting.
    check(identity.sameMaterial(capture())) { "广告缓存已更新，请重新加载" }
}
