/*
 * Loads and shows a BeiZi rewarded video for the mediation layer, turning each BeiZi listener
 * callback into the matching mediation callback. Every callback runs through BeiZiSupport.main and
 * is then gated by a shared BeiZiAdState, so duplicate, out-of-order or post-failure events are
 * dropped. Loading waits for BeiZiSupport.afterInit, then builds and starts the RewardedVideoAd,
 * and showAd, readiness checks and bid results all read that same ad field. Every failure goes
 * through fail, which picks a load or display error from the state, and onDestroy marks the state
 * dead before releasing the ad.
 */
package com.bytedance.msdk.adapter.beizi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.beizi.fusion.RewardedVideoAd;
import com.beizi.fusion.RewardedVideoAdListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

public final class BeiZiCustomRewardVideoLoader extends MediationCustomRewardVideoLoader {
    private final BeiZiAdState state = new BeiZiAdState();
    /**
     * Written inside the init callback and read by showAd, isReadyCondition and listener tasks.
     * onDestroy sets it to null, and listener tasks check for that.
     */
    private volatile RewardedVideoAd ad;
    /**
     * Remembers a cache callback that arrived before the load callback. Since state.cache needs a
     * loaded ad, the cache event is replayed once loading succeeds.
     */
    private boolean cacheReceived;

    @Override
    public void load(Context context, AdSlot slot, MediationCustomServiceConfig config) {
        BeiZiSupport.afterInit(context, () -> {
            if (!state.live()) return;
            try {
                JSONObject payload = BeiZiSupport.config(context, slot, config);
                // The last constructor argument is 1 only when the payload's templateType is
                // exactly 1; any other or missing value gives 2.
                ad = new RewardedVideoAd(BeiZiSupport.unwrap(context), config.getADNNetworkSlotId(),
                        new RewardedVideoAdListener() {
                            @Override public void onRewardedVideoAdLoaded() {
                                BeiZiSupport.main(() -> {
                                    if (!state.live() || ad == null) return;
                                    int price = ad.getECPM();
                                    // Under client bidding (bidding type 1), a price of zero or
                                    // less cannot be reported, so it becomes load error 1004
                                    // instead of a success.
                                    if (isClientBidding() && price <= 0) {
                                        fail(1004, "Invalid BeiZi bid price");
                                        return;
                                    }
                                    // Returns when the ad was already loaded or closed, so a
                                    // repeated load callback does not report success twice.
                                    if (!state.loaded()) return;
                                    if (isClientBidding()) callLoadSuccess(price);
                                    else callLoadSuccess();
                                    // Replays a cache callback received earlier. If the cache
                                    // callback comes after this instead, cache() still stops it
                                    // from being reported a second time.
                                    if (cacheReceived && state.cache()) callAdVideoCache();
                                });
                            }

                            @Override public void onRewardedVideoCacheSuccess() {
                                BeiZiSupport.main(() -> {
                                    // The flag is set before calling cache(), because before
                                    // loading cache() returns false and the event would otherwise
                                    // be lost.
                                    cacheReceived = true;
                                    if (state.cache()) callAdVideoCache();
                                });
                            }

                            @Override public void onRewardedVideoAdFailedToLoad(int code) {
                                BeiZiSupport.main(() -> fail(code, "BeiZi reward load failed"));
                            }

                            @Override public void onRewardedVideoAdShown() {
                                BeiZiSupport.main(() -> {
                                    if (state.shown()) callRewardVideoAdShow();
                                });
                            }

                            @Override public void onRewardedVideoAdClosed() {
                                BeiZiSupport.main(() -> {
                                    if (state.close()) callRewardVideoAdClosed();
                                });
                            }

                            @Override public void onRewardedVideoClick() {
                                BeiZiSupport.main(() -> {
                                    if (state.clickable()) callRewardVideoAdClick();
                                });
                            }

                            @Override public void onRewardedVideoComplete() {
                                BeiZiSupport.main(() -> {
                                    if (state.complete()) callRewardVideoComplete();
                                });
                            }

                            @Override public void onRewardedVideoPlayError() {
                                // If the ad had loaded, fail reports this as a display error and
                                // then a close; otherwise it reports load error 1005.
                                BeiZiSupport.main(() -> fail(1005,
                                        "BeiZi reward playback failed"));
                            }

                            // Reports a locally verified reward with no name and a zero amount.
                            @Override public void onRewarded() {
                                BeiZiSupport.main(() -> {
                                    if (!state.reward()) return;
                                    callRewardVideoRewardVerify(new MediationRewardItem() {
                                        @Override public boolean rewardVerify() { return true; }
                                        @Override public float getAmount() { return 0f; }
                                        @Override public String getRewardName() { return ""; }

                                        @Override public Map<String, Object> getCustomData() {
                                            return Collections.singletonMap("beiziRewardOrigin", "local_eligibility");
                                        }
                                    });
                                });
                            }
                        }, BeiZiSupport.timeout(payload), payload.optInt("templateType", 2) == 1 ? 1 : 2);
                ad.setUserId(slot.getUserID());
                ad.setExtra(slot.getMediaExtra());
                ad.loadAd();
            } catch (Exception | LinkageError error) {
                // LinkageError is caught as well, so a BeiZi class that cannot be linked at
                // runtime becomes load error 1003 rather than an uncaught error.
                BeiZiSupport.diagnose("Reward request", error);
                fail(1003, "BeiZi reward request could not be started");
            }
        }, code -> fail(code, "BeiZi initialization did not complete"));
    }

    /**
     * After this the state is no longer live, so later callbacks and showAd calls stop early. A
     * display failure also emits the close callback unless the ad has already closed.
     */
    private void fail(int code, String message) {
        BeiZiAdState.Failure failure = state.fail();
        if (failure == BeiZiAdState.Failure.LOAD) callLoadFail(code, message);
        else if (failure == BeiZiAdState.Failure.DISPLAY) {
            callRewardVideoError();
            if (state.close()) callRewardVideoAdClosed();
        }
    }

    @Override
    public void showAd(Activity activity) {
        BeiZiSupport.main(() -> {
            if (!state.live()) return;
            try {
                Context context = BeiZiSupport.unwrap(activity);
                Activity host = context instanceof Activity ? (Activity) context : null;
                // Consent is checked again at show time, and BeiZi's own loaded and valid flags
                // are checked in addition to the local state.
                if (!BeiZiSupport.valid(host) || !BeiZiInitManager.getInstance().hasConsent() || ad == null
                        || !ad.isLoaded() || !ad.isValid()) {
                    Log.w("BeiZiAdapter", "Reward unavailable: activity=" + BeiZiSupport.valid(host)
                            + ", consent=" + BeiZiInitManager.getInstance().hasConsent() + ", ad=" + (ad != null)
                            + ", loaded=" + (ad != null && ad.isLoaded()) + ", valid=" + (ad != null && ad.isValid()));
                    fail(1005, "BeiZi reward is not available");
                    return;
                }
                // requestShow allows only one show request per load, and it refuses once the
                // thirty-minute availability window has passed.
                if (state.requestShow()) ad.showAd(host);
            } catch (RuntimeException | LinkageError error) {
                BeiZiSupport.diagnose("Reward display", error);
                fail(1005, "BeiZi reward could not be shown");
            }
        });
    }

    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Ready requires the local state (live, loaded, not closed, within thirty minutes of
        // loading) and also BeiZi's own loaded and valid checks.
        return state.available() && ad != null && ad.isLoaded() && ad.isValid()
                ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void receiveBidResult(boolean win, double clearingCpm, int reason, Map<String, Object> notifyData) {
        BeiZiSupport.main(() -> {
            // Bid results are forwarded only under client bidding and only while the ad is still
            // held.
            if (!state.live() || ad == null || !isClientBidding()) return;
            try {
                // The ad's current eCPM is the fallback win price when no clearing price above
                // zero is given.
                Map<String, String> info = BeiZiBidInfo.create(win, clearingCpm, ad.getECPM(), reason);
                if (win) ad.sendWinNotificationWithInfo(info);
                else ad.sendLossNotificationWithInfo(info);
            } catch (RuntimeException error) {
                Log.w("BeiZiAdapter", "Reward bid notification failed");
            }
        });
    }

    @Override
    public void onDestroy() {
        // The state is marked dead at once rather than inside the main task, so any listener task
        // running after this sees it as not live and returns.
        state.destroy();
        BeiZiSupport.main(() -> {
            RewardedVideoAd destroyed = ad;
            // The field is cleared before destroy so later tasks see null and stop; any
            // RuntimeException from destroy is ignored.
            ad = null;
            if (destroyed != null) try { destroyed.destroy(); } catch (RuntimeException ignored) {}
        });
        super.onDestroy();
    }
}
