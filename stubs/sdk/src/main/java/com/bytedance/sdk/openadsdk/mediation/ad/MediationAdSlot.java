// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot): the
// mediation part of an ad request.
package com.bytedance.sdk.openadsdk.mediation.ad;

public final class MediationAdSlot {
    private String scenarioId;
    private String rewardName;
    private int rewardAmount;

    private MediationAdSlot() {}

    public String getScenarioId() {
        return scenarioId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public static final class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        /** Placeholder ads need no bid notice, sound setting or extras. */
        public Builder setBidNotify(boolean bidNotify) {
            return this;
        }

        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            return this;
        }

        public Builder setScenarioId(String scenarioId) {
            slot.scenarioId = scenarioId;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
