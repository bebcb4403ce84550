// Stand-in for the SolarEngine SDK's SolarEngineConfig: holds the switches and listeners the app sets.
package com.reyun.solar.engine;

public final class SolarEngineConfig {
    public boolean debugModel;
    public boolean imeiEnabled;
    public boolean androidIdEnabled;
    public boolean oaidEnabled;
    public boolean multiProcess;
    public boolean attribution;
    public boolean analytics;
    public boolean separatedAttribution;
    public OnAttributionListener uaAttributionListener;
    public OnAttributionListener reAttributionListener;

    private SolarEngineConfig() {}

    public void setUAAttributionListener(OnAttributionListener listener) { uaAttributionListener = listener; }

    public void setREAttributionListener(OnAttributionListener listener) { reAttributionListener = listener; }

    public static final class Builder {
        private final SolarEngineConfig config = new SolarEngineConfig();

        public Builder isDebugModel(boolean value) { config.debugModel = value; return this; }

        public Builder isImeiEnabled(boolean value) { config.imeiEnabled = value; return this; }

        public Builder isAndroidIDEnabled(boolean value) { config.androidIdEnabled = value; return this; }

        public Builder isOAIDEnabled(boolean value) { config.oaidEnabled = value; return this; }

        public Builder supportMultiProcess(boolean value) { config.multiProcess = value; return this; }

        public Builder enableAttribution(boolean value) { config.attribution = value; return this; }

        public Builder enableAnalytics(boolean value) { config.analytics = value; return this; }

        public Builder enableSeparatedAttribution(boolean value) { config.separatedAttribution = value; return this; }

        public SolarEngineConfig build() { return config; }
    }
}
