/*
 * Bridges a mediation custom reward-video slot to the UBiX reward-video SDK. load first checks
 * consent, then a task on the ThreadUtils UI runner creates a manager, registers a listener and
 * starts the load; showAd later plays the ad in an Activity. Every SDK callback is filtered
 * through one shared RewardCallbackState, so events after destroy, or events the state rejects,
 * never reach the mediation layer. Errors go through fail, where the state decides whether they
 * count as a load failure or a playback error. onDestroy marks the state before tearing down the
 * manager, and receiveBidResult forwards win or loss prices only while the manager exists.
 */
package com.evvolin.gm.adapter;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.evvolin.ssp.open.AdError;
import com.evvolin.ssp.open.manager.UBiXAdManager;
import com.evvolin.ssp.open.video.UBiXRewardInfo;
import com.evvolin.ssp.open.video.UBiXRewardVideoAdListener;
import com.evvolin.ssp.open.video.UBiXRewardVideoExtra;
import com.evvolin.ssp.open.video.UBiXRewardVideoManager;
import com.evbetor.ugnix.ads.AdConsent;
import com.evbetor.ugnix.ads.mediation.RewardCallbackState;

import java.util.Map;

/**
 * 自定义激励广告加载类
 */
public class MerakCustomRewardVideoAdapter extends MediationCustomRewardVideoLoader {

    /**
     * Set during the load task and cleared in the destroy task; null means no ad has been created
     * yet, or it has been torn down.
     */
    private UBiXRewardVideoManager rewardVideoManager;
    /**
     * Shared gate for all listener callbacks; its return values decide whether each SDK event is
     * forwarded.
     */
    private final RewardCallbackState state = new RewardCallbackState();

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        // Without consent the SDK is never touched, and the mediation layer gets code -1 at once.
        if (!AdConsent.INSTANCE.accepted(context)) {
            callLoadFail(-1, "Privacy consent required");
            return;
        }
        ThreadUtils.runOnUIThreadByThreadPool(() -> {
            // If destroy lands before this task runs, the load stops here and no manager is
            // created.
            if (state.isDestroyed()) return;
            try {
                rewardVideoManager = UBiXAdManager.createRewardVideoAd();
                UBiXRewardVideoExtra extra = new UBiXRewardVideoExtra();
                extra.userId = adSlot.getUserID();
                extra.extra = adSlot.getMediaExtra();
                rewardVideoManager.loadRewardVideoAd(context.getApplicationContext(), serviceConfig.getADNNetworkSlotId(), extra, new UBiXRewardVideoAdListener() {
                    @Override
                    public void onAdLoadSucceed() {
                        // Load success is forwarded only when state.loaded() returns true.
                        if (!state.loaded()) return;
                        if (isClientBidding()) {
                            // When getBiddingType returns 1, the success carries the SDK price;
                            // otherwise a plain success is sent.
                            double ecpm = rewardVideoManager.getPrice();
                            callLoadSuccess(ecpm);
                        } else {
                            callLoadSuccess();
                        }
                    }

                    @Override
                    public void onError(AdError adError) {
                        // Routed through fail, so the state decides whether this SDK error is
                        // reported as a load failure or a playback error.
                        fail(adError.getErrorCode(), adError.getErrorMessage());
                    }

                    @Override
                    public void onVideoCached() {
                        if (!state.isDestroyed()) callAdVideoCache();
                    }

                    @Override
                    public void onAdClosed() {
                        // Close is reported only when state.closed() returns true; fail also asks
                        // closed(), so the state's answer decides which path reports the close.
                        if (state.closed()) callRewardVideoAdClosed();
                    }

                    @Override
                    public void onVideoClicked() {
                        if (!state.isDestroyed()) callRewardVideoAdClick();
                    }

                    @Override
                    public void onAdExposed() {
                        if (!state.isDestroyed()) callRewardVideoAdShow();
                    }

                    @Override
                    public void onVideoPlayStarted() {
                    }

                    @Override
                    public void onVideoSkipped() {
                        if (state.skipped()) callRewardVideoSkippedVideo();
                    }

                    @Override
                    public void onVideoPlayCompleted() {
                        if (!state.isDestroyed()) callRewardVideoComplete();
                    }

                    @Override
                    public void onVideoRewarded() {
                        // This reward has no verification data, so it is sent as verified with
                        // null info, and the item reports amount 0 and an empty name.
                        reward(true, null);
                    }

                    @Override
                    public void onVideoRewardVerify(boolean success, UBiXRewardInfo info) {
                        reward(success, info);
                    }
                });
                rewardVideoManager.loadAd();
            } catch (RuntimeException | LinkageError e) {
                // SDK exceptions and missing or broken SDK classes both end as code -2 through
                // fail, instead of escaping the pooled task.
                fail(-2, "Reward ad load failed");
            }
        });
    }

    private void fail(int code, String message) {
        // failed() classifies the failure: LOAD fails the load, PLAYBACK reports an error and may
        // also close, and any other value is dropped.
        RewardCallbackState.Failure failure = state.failed();
        if (failure == RewardCallbackState.Failure.LOAD) {
            callLoadFail(code, message);
        } else if (failure == RewardCallbackState.Failure.PLAYBACK) {
            callRewardVideoError();
            if (state.closed()) callRewardVideoAdClosed();
        }
    }

    private void reward(boolean verify, UBiXRewardInfo info) {
        // state.reward(verify) decides whether this reward is forwarded; the anonymous item
        // captures verify and info, so its getters read these values.
        if (!state.reward(verify)) return;
        callRewardVideoRewardVerify(new MediationRewardItem() {
            @Override
            public boolean rewardVerify() {
                return verify;
            }

            @Override
            public float getAmount() {
                return info == null ? 0 : info.getRewardAmount();
            }

            @Override
            public String getRewardName() {
                return info == null ? "" : info.getRewardName();
            }

            @Override
            public Map<String, Object> getCustomData() {
                return null;
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        ThreadUtils.runOnUIThreadByThreadPool(() -> {
            if (state.isDestroyed()) return;
            try {
                // A finishing or destroyed Activity, a manager already torn down, or an ad the SDK
                // reports invalid all fail with -3 instead of showing.
                if (activity == null || activity.isFinishing()
                        || activity.isDestroyed() || rewardVideoManager == null
                        || !rewardVideoManager.isValid()) {
                    fail(-3, "Reward ad is no longer available");
                } else {
                    rewardVideoManager.showRewardVideo(activity);
                }
            } catch (RuntimeException | LinkageError e) {
                fail(-3, "Reward ad could not be shown");
            }
        });
    }

    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Not ready after destroy, before a manager exists, or once the SDK says the ad is no
        // longer valid.
        return state.isDestroyed() || rewardVideoManager == null || !rewardVideoManager.isValid()
                ? MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
                : MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The state is marked destroyed at once, so callbacks that arrive before the posted
        // teardown runs are already dropped.
        state.destroy();
        // The manager is destroyed through the same ThreadUtils runner that creates and shows it.
        ThreadUtils.runOnUIThreadByThreadPool(() -> {
            if (rewardVideoManager != null) {
                rewardVideoManager.destroy();
                rewardVideoManager = null;
            }
        });
    }

    @Override
    public void receiveBidResult(boolean isWin, double winPrice, int loseReason, Map<String, Object> extraInfo) {
        super.receiveBidResult(isWin, winPrice, loseReason, extraInfo);
        if (state.isDestroyed()) return;
        // The field is read once into a local, so a teardown that nulls it between the check and
        // the call cannot cause a null dereference.
        UBiXRewardVideoManager manager = this.rewardVideoManager;
        if (manager == null) return;
        if (isWin) {
            // The win price is truncated to long, e.g. 12.9 becomes 12.
            manager.winNotice((long) winPrice);
        } else {
            manager.lossNotice(MerakCustomUtil.getLossInfo(winPrice, loseReason, extraInfo));
        }
    }
}
