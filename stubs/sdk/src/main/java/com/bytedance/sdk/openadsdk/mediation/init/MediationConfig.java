// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.mediation.init.MediationConfig):
// mediation start-up settings. The stand-in serves the same placeholders to every user segment.
package com.bytedance.sdk.openadsdk.mediation.init;

public final class MediationConfig {
    private MediationConfig() {}

    public static final class Builder {
        public Builder setOpenAdnTest(boolean openAdnTest) {
            return this;
        }

        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment userInfo) {
            return this;
        }

        public MediationConfig build() {
            return new MediationConfig();
        }
    }
}
