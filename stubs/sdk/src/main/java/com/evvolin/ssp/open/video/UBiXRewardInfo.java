package com.evvolin.ssp.open.video;

/**
 * Stand-in for the UBiX ad SDK's reward details.
 */
public final class UBiXRewardInfo {
    private final float rewardAmount;
    private final String rewardName;

    UBiXRewardInfo(float rewardAmount, String rewardName) {
        this.rewardAmount = rewardAmount;
        this.rewardName = rewardName;
    }

    public float getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }
}
