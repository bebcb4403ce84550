// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.TTAdConfig): the start-up settings.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

public final class TTAdConfig {
    private final String appId;

    private TTAdConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /** Only the app id changes what the stand-in does; the other settings are accepted as given. */
    public static final class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            return this;
        }

        public Builder setMediationConfig(MediationConfig config) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public Builder setAgeGroup(int ageGroup) {
            return this;
        }

        public Builder paid(boolean paid) {
            return this;
        }

        public TTAdConfig build() {
            // Only the app id reaches the config, so getAppId is its sole getter, unlike the CSJ
            // config, which also returns the app name and other settings.
            return new TTAdConfig(appId);
        }
    }
}
