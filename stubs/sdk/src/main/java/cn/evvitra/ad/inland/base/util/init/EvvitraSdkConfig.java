/*
 * Keeps the Builder itself, and nothing reads a value back out of it.
 */
package cn.evvitra.ad.inland.base.util.init;

/**
 * Stand-in for the Evvitra ad SDK's init settings: keeps what the app sets.
 */
public final class EvvitraSdkConfig {
    private final Builder builder;

    private EvvitraSdkConfig(Builder builder) {
        this.builder = builder;
    }

    public static final class Builder {
        private String appId;
        private String appKey;
        private boolean enableLog;
        private EvvitraPrivateController privateController;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder setPrivateController(EvvitraPrivateController privateController) {
            this.privateController = privateController;
            return this;
        }

        public EvvitraSdkConfig build() {
            return new EvvitraSdkConfig(this);
        }
    }
}
