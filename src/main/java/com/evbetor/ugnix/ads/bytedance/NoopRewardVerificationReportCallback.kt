/*
 * A report callback that takes a reward verification and an SDK report, ignores both, and simply
 * returns Unit.
 */
package com.evbetor.ugnix.ads.bytedance

import com.evbetor.ugnix.ads.RewardSdkReport
import com.evbetor.ugnix.ads.RewardVerification

internal object NoopRewardVerificationReportCallback :
    (RewardVerification, RewardSdkReport) -> Unit {
    override fun invoke(
        verification: RewardVerification,
        report: RewardSdkReport
    ) = Unit
}
