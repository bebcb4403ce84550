package com.evbetor.ugnix.ads.manager

import android.app.Activity
import com.evbetor.ugnix.ads.AdConfigData
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdProvider
import com.evbetor.ugnix.ads.RewardVerification
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine

/** 建立取消式加载协程。 */
internal suspend fun loadRewardAdState(
    provider: AdProvider,
    activity: Activity,
    data: AdConfigData,
    ref: Ref.ObjectRef<RewardVerification>,
): AdLoadState = suspendCancellableCoroutine { continuation ->
    provider.loadRewardAd(activity, data.placementId, ref.element, RewardRequestStateCallback(continuation))
}
