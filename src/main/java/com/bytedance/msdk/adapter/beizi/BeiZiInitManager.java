/*
 * Coordinates one-time, consent-gated initialization of the BeiZi ad SDK as a process-wide
 * singleton. Callers either start initialization with an app id through init or wait for it
 * through whenReady. Both run on the main thread, queue their listeners in a shared pending list,
 * and are answered together when complete runs for the current attempt. A 20-second watchdog fails
 * pending listeners if the SDK never answers, and every init call reapplies the personalization
 * choice.
 */
package com.bytedance.msdk.adapter.beizi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.beizi.ad.model.BeiZiLocation;
import com.beizi.fusion.BeiZiCustomController;
import com.beizi.fusion.BeiZiInitCallBack;
import com.beizi.fusion.BeiZis;
import com.bytedance.sdk.openadsdk.TTLocation;
import com.evbetor.ugnix.ads.AdConsent;
import com.evbetor.ugnix.ads.AdDeviceIdentity;
import com.evbetor.ugnix.ads.AdPersonalization;
import com.evbetor.ugnix.ads.AdSdkDataAccess;
import com.evbetor.ugnix.ads.AdSdkPermissions;

import java.util.ArrayList;
import java.util.List;

public final class BeiZiInitManager {

    public interface Listener {
        void success();

        void fail(int code, String message);
    }

    private static final BeiZiInitManager INSTANCE = new BeiZiInitManager();

    private volatile Context context;
    private volatile String appId;
    private volatile boolean ready;
    private final List<Listener> pending = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * True while an SDK init call is in flight; together with attempt, it lets complete drop late
     * or repeated answers.
     */
    private boolean starting;
    private int attempt;

    private BeiZiInitManager() {
    }

    public static BeiZiInitManager getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return ready;
    }

    public String getAppId() {
        return appId;
    }

    public boolean hasConsent() {
        return context != null && AdConsent.INSTANCE.accepted(context);
    }

    public void whenReady(Context context, Listener listener) {
        BeiZiSupport.main(() -> {
            // Consent is checked first, so without it even an SDK that is already ready reports
            // failure 1001.
            if (context == null || !AdConsent.INSTANCE.accepted(context)) {
                listener.fail(1001, "Privacy consent required");
                return;
            }
            if (ready) {
                listener.success();
                return;
            }
            // An app id is known once an earlier init call passed validation, so a waiter can
            // start or join that initialization itself.
            if (appId != null) {
                init(context, appId, listener);
                return;
            }
            pending.add(listener);
            // The timeout fails the listener only if it is still waiting; complete empties the
            // list, so remove then returns false.
            main.postDelayed(() -> {
                if (pending.remove(listener)) {
                    listener.fail(1006, "BeiZi initialization did not complete");
                }
            }, 20000L);
        });
    }

    public void init(Context context, String appId, Listener listener) {
        BeiZiSupport.main(() -> {
            if (context == null || !AdConsent.INSTANCE.accepted(context)) {
                listener.fail(1001, "Privacy consent required");
                return;
            }
            // The app id must be 1 to 20 digits, and once an id is set, every later call must pass
            // the same one.
            if (appId == null || !appId.matches("[0-9]{1,20}")
                    || this.appId != null && !this.appId.equals(appId)) {
                listener.fail(1002, "BeiZi application identity mismatch");
                return;
            }
            this.context = context.getApplicationContext();
            refreshPrivacy();
            if (ready) {
                listener.success();
                return;
            }
            // A second init during a running attempt only joins the queue and is answered by that
            // attempt.
            pending.add(listener);
            if (starting) {
                return;
            }
            starting = true;
            this.appId = appId;
            // Each start gets a new attempt number, and the watchdog and the SDK callbacks carry
            // it so complete can tell which start they belong to.
            int request = ++attempt;
            main.postDelayed(() -> complete(request, false, 1006), 20000L);
            try {
                BeiZis.asyncInit(this.context, appId, new BeiZiCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return AdSdkDataAccess.INSTANCE.preciseLocation(BeiZiInitManager.this.context);
                    }

                    @Override
                    public BeiZiLocation getLocation() {
                        // Only the coarse location is passed on, with its coordinates as strings
                        // and the current time attached; null is passed through when there is
                        // none.
                        TTLocation location = AdSdkDataAccess.INSTANCE.coarseLocation(BeiZiInitManager.this.context);
                        if (location == null) return null;
                        BeiZiLocation beiZiLocation = new BeiZiLocation();
                        beiZiLocation.setLongitude(String.valueOf(location.getLongitude()));
                        beiZiLocation.setLatitude(String.valueOf(location.getLatitude()));
                        beiZiLocation.setType("network");
                        beiZiLocation.setTime(System.currentTimeMillis());
                        return beiZiLocation;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return AdSdkDataAccess.INSTANCE.wifi(BeiZiInitManager.this.context);
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return AdSdkDataAccess.INSTANCE.phone(BeiZiInitManager.this.context);
                    }

                    @Override
                    public boolean isCanUseAppList() {
                        return AdSdkPermissions.INSTANCE.canUseInstalledApps(BeiZiInitManager.this.context);
                    }

                    @Override
                    public boolean forbidSensor() {
                        return !AdSdkDataAccess.INSTANCE.motion(BeiZiInitManager.this.context);
                    }

                    @Override
                    public boolean isCanUseOaid() {
                        return false;
                    }

                    @Override
                    public String getDevOaid() {
                        return AdConsent.INSTANCE.accepted(BeiZiInitManager.this.context)
                                ? AdDeviceIdentity.INSTANCE.getOaid() : null;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public String getAndroidId() {
                        return "";
                    }

                    @Override
                    public boolean isCanUseGaid() {
                        return false;
                    }

                }, new BeiZiInitCallBack() {
                    @Override
                    public void success() {
                        complete(request, true, 0);
                    }

                    @Override
                    public void fail(int code, String message) {
                        complete(request, false, code);
                    }
                });
            } catch (RuntimeException | LinkageError e) {
                // A synchronous throw from the SDK, or a missing class, ends the attempt at once
                // with code 1003.
                complete(request, false, 1003);
            }
        });
    }

    private void complete(int request, boolean success, int code) {
        BeiZiSupport.main(() -> {
            // For example, the watchdog fires at 20 seconds and fails every waiter; a later SDK
            // success then finds starting false and is dropped, so ready stays false.
            if (!starting || request != attempt) return;
            // Consent is checked again here, so a success reported after consent was withdrawn
            // still counts as a failure.
            ready = success && context != null && AdConsent.INSTANCE.accepted(context);
            starting = false;
            List<Listener> callbacks = new ArrayList<>(pending);
            pending.clear();
            for (Listener listener : callbacks) {
                // A failure with code 0 is reported as 1001, and the list is copied and cleared
                // first so each waiting listener is answered once.
                if (ready) listener.success();
                else listener.fail(code == 0 ? 1001 : code, "BeiZi initialization failed");
            }
        });
    }

    public void refreshPrivacy() {
        // Until the first init stores a context, there is nothing to check consent against, so
        // nothing is pushed.
        if (context == null) {
            return;
        }
        BeiZiSupport.main(() -> {
            try {
                // Personalization is on only when consent and the personalization setting both
                // hold, and the limit flag is always set to the opposite.
                boolean personalized = AdConsent.INSTANCE.accepted(context)
                        && AdPersonalization.INSTANCE.enabled(context);
                BeiZis.setSupportPersonalized(personalized);
                BeiZis.setLimitPersonalAds(!personalized);
            } catch (RuntimeException | LinkageError e) {
                Log.w("BeiZiAdapter", "Privacy config refresh failed");
            }
        });
    }

}
