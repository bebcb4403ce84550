/*
 * Loads and shows rewarded video ads from the ad SDK through the mediation reward loader. load
 * checks consent and the slot id, then passes the slot's request id, user id and extra data with a
 * reward time of 30 to the SDK. Load success is reported as soon as the ad arrives, and
 * video-cached once it renders. showAd attaches the playback listener on the UI thread and starts
 * playback. A shared RewardCallbackState gates load results, failures, rewards, skips and closes,
 * and onDestroy marks it destroyed before releasing the ad.
 */
package com.bririvan.sdk.adapter.gromore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.platform.DMAdSdk;
import com.bririvan.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.evbetor.ugnix.ads.AdConsent;
import com.evbetor.ugnix.ads.mediation.RewardCallbackState;

import java.util.HashMap;
import java.util.Map;

/**
 * @description domob激励视频广告封装
 */
public class GMRewardVideoAd extends MediationCustomRewardVideoLoader {

    private final String TAG = "GroMore激励视频->";
    private DMTemplateAd templateAd;
    private String userId = "";
    private String extra = "";
    private String codeId;
    private String requestId = "";
    /**
     * Never changed in this class, so every request carries 30.
     */
    private int rewardTime = 30;
    /**
     * Shared by the load and playback callbacks; each gated forwarding point asks it first and
     * forwards only on its answer.
     */
    private final RewardCallbackState state = new RewardCallbackState();

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig customConfig) {
        if (!AdConsent.INSTANCE.accepted(context)) {callLoadFail(-1, "Privacy consent required");return;}
        try {
            if (customConfig == null || TextUtils.isEmpty(customConfig.getADNNetworkSlotId())) {
                callLoadFail(-1, "广告位Id获取失败");
                return;
            }

            codeId = customConfig.getADNNetworkSlotId();

            if (adSlot != null) {
                // Each of these may come back null from the slot, replacing the "" defaults.
                requestId = adSlot.getMediaExtra();
                userId = adSlot.getUserID();
                extra = adSlot.getExt();
            }

            DMAdConfig adConfig = new DMAdConfig()
                    .setRequestId(requestId)
                    .setCodeId(codeId)
                    .setThirdUserId(userId)
                    .setExtraData(extra)
                    .setRewardTime(rewardTime);

            DMAdSdk.getInstance().loadRewardVideoAdTemplate(context, adConfig, new DMRewardAdListener() {
                @Override
                public void onLoadSuccess(DMTemplateAd ad) {
                    // 状态不再接受加载结果时，释放多余的广告
                    if (!state.loaded()) {
                        // The ad already stored is kept; any other ad arriving here is destroyed.
                        if (ad != templateAd) {
                            ad.destroy();
                        }
                        return;
                    }

                    templateAd = ad;

                    // Unlike the interstitial, success is reported on load, before rendering;
                    // render success only signals the video cache.
                    if (isClientBidding()) {
                        callLoadSuccess(templateAd.getBidPrice());
                    } else {
                        callLoadSuccess();
                    }
                }

                @Override
                public void onRenderSuccess(DMTemplateAd ad) {
                    callAdVideoCache();
                }

                @Override
                public void onLoadFail(int code, String message) {
                    // Load and render failures both go through notifyFailure, where the state
                    // decides whether each is a load failure, a playback error or ignored.
                    notifyFailure(code, message);
                }

                @Override
                public void onRenderFail(int code, String message) {
                    notifyFailure(code, message);
                }
            });
        } catch (Throwable e) {
            callLoadFail(-2, "广告请求异常");
        }
    }

    @Override
    public void showAd(Activity activity) {
        // After onDestroy, showing does nothing, not even a failure callback.
        if (state.isDestroyed()) {
            return;
        }
        if (!OpenUtils.checkActivity(activity) || templateAd == null || !templateAd.isReady()) {
            // A failed activity check or a missing or unready ad counts as a playback failure,
            // which may also send a close.
            notifyPlaybackFailure();
            return;
        }
        activity.runOnUiThread(() -> {
            // Checked again because onDestroy may run between posting the task and running it.
            if (state.isDestroyed() || templateAd == null) {return;}
            // The listener is attached right before playback starts, so its events belong to this
            // show.
            templateAd.setRewardAdListener(new DMTemplateAd.RewardAdListener() {
                @Override
                public void onAdShow() {
                    callRewardVideoAdShow();
                }

                @Override
                public void onAdClick() {
                    callRewardVideoAdClick();
                }

                @Override
                public void onAdClose() {
                    // This and the failure paths both ask state.closed(), so the state alone
                    // decides which close is forwarded.
                    if (!state.closed()) {return;}
                    callRewardVideoAdClosed();
                }

                @Override
                public void onVideoError() {
                    notifyPlaybackFailure();
                }

                @Override
                public void onVideoComplete() {
                    callRewardVideoComplete();
                }

                @Override
                public void onRewardArrived(final boolean isRewardValid, Bundle args) {
                    // The state sees the validity flag and can reject the reward; only accepted
                    // rewards are passed on.
                    if (!state.reward(isRewardValid)) {return;}
                    // Without a bundle the reward item has no custom data; in both branches the
                    // amount is 0 and the name null.
                    if (args == null) {
                        callRewardVideoRewardVerify(new MediationRewardItem() {
                            @Override
                            public boolean rewardVerify() {
                                return isRewardValid;
                            }

                            @Override
                            public float getAmount() {
                                return 0;
                            }

                            @Override
                            public String getRewardName() {
                                return null;
                            }

                            @Override
                            public Map<String, Object> getCustomData() {
                                return null;
                            }
                        });
                    } else {
                        callRewardVideoRewardVerify(new MediationRewardItem() {
                            @Override
                            public boolean rewardVerify() {
                                return isRewardValid;
                            }

                            @Override
                            public float getAmount() {
                                return 0;
                            }

                            @Override
                            public String getRewardName() {
                                return null;
                            }

                            @Override
                            public Map<String, Object> getCustomData() {
                                // Every bundle entry is copied under its own key, e.g. a bundle
                                // with two keys gives a two-entry map.
                                if (args != null) {
                                    Map<String, Object> map = new HashMap<>();
                                    for (String key : args.keySet()) {
                                        map.put(key, args.get(key));
                                    }
                                    return map;
                                }
                                return null;
                            }
                        });
                    }
                }

                @Override
                public void onSkipVideo() {
                    // A skip is forwarded only when the state accepts it.
                    if (!state.skipped()) {return;}
                    callRewardVideoSkippedVideo();
                }
            });
            try {
                templateAd.showRewardVideoAd(activity);
            } catch (RuntimeException | LinkageError e) {
                // 展示出错时按播放失败处理
                notifyPlaybackFailure();
            }
        });
    }

    /**
     * Sends a playback error unless the state says to ignore this failure, then a close if the
     * state accepts one; it never sends a load failure.
     */
    private void notifyPlaybackFailure() {
        if (state.failed() == RewardCallbackState.Failure.IGNORE) {return;}
        callRewardVideoError();
        if (!state.closed()) {return;}
        callRewardVideoAdClosed();
    }

    /**
     * The state's answer picks the path: LOAD sends a load failure with the SDK code and message,
     * PLAYBACK sends an error and possibly a close, and any other answer sends nothing.
     */
    private void notifyFailure(int code, String message) {
        RewardCallbackState.Failure failure = state.failed();
        if (failure == RewardCallbackState.Failure.LOAD) {
            callLoadFail(code, message);
        } else if (failure == RewardCallbackState.Failure.PLAYBACK) {
            callRewardVideoError();
            if (!state.closed()) {return;}
            callRewardVideoAdClosed();
        }
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Ready only when an ad is stored and the SDK reports it ready; otherwise the base class
        // decides.
        if (templateAd != null && templateAd.isReady()) {
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        }
        return super.isReadyCondition();
    }

    @Override
    public void receiveBidResult(boolean s, double bidResult, int secondPrice, Map<String, Object> callbackMap) {
        super.receiveBidResult(s, bidResult, secondPrice, callbackMap);
        if (templateAd != null) {
            // As for the interstitial, the SDK's own price is reported for both a win and a loss.
            long price = templateAd.getBidPrice();
            if (s) {
                templateAd.biddingSuccess(price);
            } else {
                templateAd.biddingFailed(price, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
            }
        }
    }

    public boolean isClientBidding() {
        // Only bidding type 1 counts as client bidding.
        return getBiddingType() == 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The state is marked destroyed before the ad is released, so showAd and any late callback
        // that checks it stop forwarding.
        state.destroy();
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }
}
