package com.evvolin.ssp.open;

/**
 * Stand-in for the UBiX ad SDK's privacy settings: keeps what the app allows. The stand-in reads
 * no device data either way.
 */
public final class UBiXAdPrivacyManager {
    private final Builder settings;

    private UBiXAdPrivacyManager(Builder settings) {
        this.settings = settings;
    }

    public static final class Builder {
        private boolean canGetAppList;
        private boolean canUseLocation;
        private boolean canUseWifiState;
        private boolean canUseWriteExternal;
        private boolean canUseMacAddress;
        private boolean canUseAndroidId;
        private boolean canUseOaid;
        private boolean canUsePhoneState;
        private String devOaid;
        private int personalizedState;
        private boolean programmaticRecommend;

        public Builder setCanGetAppList(boolean allowed) {
            canGetAppList = allowed;
            return this;
        }

        public Builder setCanUseLocation(boolean allowed) {
            canUseLocation = allowed;
            return this;
        }

        public Builder setCanUseWifiState(boolean allowed) {
            canUseWifiState = allowed;
            return this;
        }

        public Builder setCanUseWriteExternal(boolean allowed) {
            canUseWriteExternal = allowed;
            return this;
        }

        public Builder setCanUseMacAddress(boolean allowed) {
            canUseMacAddress = allowed;
            return this;
        }

        public Builder setCanUseAndroidId(boolean allowed) {
            canUseAndroidId = allowed;
            return this;
        }

        public Builder setCanUseOaid(boolean allowed) {
            canUseOaid = allowed;
            return this;
        }

        public Builder setCanUsePhoneState(boolean allowed) {
            canUsePhoneState = allowed;
            return this;
        }

        public Builder setDevOaid(String oaid) {
            devOaid = oaid;
            return this;
        }

        public Builder setPersonalizedState(int state) {
            personalizedState = state;
            return this;
        }

        public Builder setProgrammaticRecommendState(boolean enabled) {
            programmaticRecommend = enabled;
            return this;
        }

        public UBiXAdPrivacyManager build() {
            return new UBiXAdPrivacyManager(this);
        }
    }
}
