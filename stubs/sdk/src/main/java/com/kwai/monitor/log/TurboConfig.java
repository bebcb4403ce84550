// Stand-in for the Kwai monitor SDK's TurboConfig: holds the app id, name, channel and debug switch.
package com.kwai.monitor.log;

import android.content.Context;

public final class TurboConfig {
    public String appId;
    public String appName;
    public String appChannel;
    public boolean enableDebug;

    private TurboConfig() {}

    public static final class TurboConfigBuilder {
        private final TurboConfig config = new TurboConfig();

        private TurboConfigBuilder() {}

        public static TurboConfigBuilder create(Context context) { return new TurboConfigBuilder(); }

        public TurboConfigBuilder setAppId(String value) { config.appId = value; return this; }

        public TurboConfigBuilder setAppName(String value) { config.appName = value; return this; }

        public TurboConfigBuilder setAppChannel(String value) { config.appChannel = value; return this; }

        public TurboConfigBuilder setEnableDebug(boolean value) { config.enableDebug = value; return this; }

        public TurboConfig build() { return config; }
    }
}
