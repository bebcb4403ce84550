// Stand-in for the SolarEngine SDK's SolarEngineManager: keeps the config, account and tracked events, sends nothing.
package com.reyun.solar.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.reyun.solar.engine.infos.SEAdClickEventModel;
import com.reyun.solar.engine.infos.SEAdImpEventModel;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SolarEngineManager {
    private static final SolarEngineManager INSTANCE = new SolarEngineManager();

    /** The event models handed to the track calls, in order (the read-back surface). */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private volatile String appKey;
    private volatile SolarEngineConfig config;
    private volatile String accountId;

    private SolarEngineManager() {}

    public static SolarEngineManager getInstance() { return INSTANCE; }

    public void preInit(Context context, String appKey) { this.appKey = appKey; }

    /** Keeps the config; initialization always succeeds (code 0), answered on the main thread. */
    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        this.appKey = appKey;
        this.config = config;
        new Handler(Looper.getMainLooper()).post(() -> callback.onInitializationCompleted(0));
    }

    public void login(String accountId) { this.accountId = accountId; }

    public void logout() { accountId = null; }

    public void trackAppRegister(SERegisterEventModel model) { events.add(model); }

    public void trackAppLogin(SELoginEventModel model) { events.add(model); }

    public void trackAdImpression(SEAdImpEventModel model) { events.add(model); }

    public void trackAdClick(SEAdClickEventModel model) { events.add(model); }

    public void trackPurchase(SEPurchaseEventModel model) { events.add(model); }

    public String getAppKey() { return appKey; }

    public SolarEngineConfig getConfig() { return config; }

    public String getAccountId() { return accountId; }

    public List<Object> getEvents() { return events; }
}
