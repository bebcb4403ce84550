/*
 * Creates a mediation ad slot builder whose bid notification follows the options, or is on when
 * options is null.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.evbetor.ugnix.ads.GromoreSdkOptions

internal fun mediationAdSlotBuilder(options: GromoreSdkOptions?): MediationAdSlot.Builder {
    return MediationAdSlot.Builder()
        .setBidNotify(options?.bidNotify ?: true)
}
