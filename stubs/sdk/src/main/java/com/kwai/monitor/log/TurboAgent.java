// Stand-in for the Kwai monitor (Kuaishou conversion) SDK's TurboAgent: keeps the config and events, sends nothing.
package com.kwai.monitor.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TurboAgent {
    /** The events reported, in order, with their values (the read-back surface). */
    private static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    private static volatile TurboConfig config;

    private TurboAgent() {}

    public static void init(TurboConfig turboConfig) { config = turboConfig; }

    public static void onAppActive() { EVENTS.add("active"); }

    public static void onRegister() { EVENTS.add("register"); }

    public static void onPay(double amountYuan) { EVENTS.add("pay " + amountYuan); }

    public static void onGameWatchRewardVideo() { EVENTS.add("rewardVideo"); }

    public static TurboConfig getConfig() { return config; }

    public static List<String> getEvents() { return EVENTS; }
}
