// Stand-in for the ToBid/WindMill SDK's reward result: whether it is granted, the server-side
// transaction id and the user it was requested for.
package com.windmill.sdk.reward;

public class WMRewardInfo {
    private final boolean reward;
    private final String transId;
    private final String userId;

    public WMRewardInfo(boolean reward, String transId, String userId) {
        this.reward = reward;
        this.transId = transId;
        this.userId = userId;
    }

    public boolean isReward() {
        return reward;
    }

    public String getTrans_id() {
        return transId;
    }

    public String getUser_id() {
        return userId;
    }
}
