// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem):
// the reward a custom reward adapter reports.
package com.bytedance.sdk.openadsdk.mediation.custom;

import java.util.Map;

public interface MediationRewardItem {
    boolean rewardVerify();

    float getAmount();

    String getRewardName();

    Map<String, Object> getCustomData();
}
