/*
 * Adapts EvvitraRewardedVideoAd to the mediation reward-video loader contract. The adapter shares
 * three pieces of state: the ad instance, a volatile isAdLoaded readiness flag and a
 * RewardCallbackState. The RewardCallbackState return values decide whether each load, failure,
 * reward, skip and close event is passed on to mediation. load resets readiness and starts
 * loading. Render success sets readiness and reports the load. showAd and isReadyCondition read
 * readiness, and playback problems from any path go through notifyPlaybackFailure. onDestroy marks
 * the state destroyed before releasing the ad, so later show and ready checks back off.
 */
package cn.evvitra.ad.gromore.adapter;

import android.app.Activity;
import android.content.Context;

import cn.evvitra.ad.inland.base.adapter.EvvitraBidderSource;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;
import cn.evvitra.ad.inland.core.config.EvvitraSlotConfig;
import cn.evvitra.ad.inland.core.reward.EvvitraRewardVideoListener;
import cn.evvitra.ad.inland.core.reward.EvvitraRewardedVideoAd;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.evbetor.ugnix.ads.AdConsent;
import com.evbetor.ugnix.ads.mediation.RewardCallbackState;

import java.util.Map;

public class EvvitraCustomRewardLoader extends MediationCustomRewardVideoLoader {
    EvvitraRewardedVideoAd evvitraRewardedVideoAd = null;
    private double bidPrice = 0.0;
    /**
     * volatile because SDK callbacks write it while showAd and isReadyCondition read it, possibly
     * on other threads.
     */
    private volatile boolean isAdLoaded = false;
    /**
     * Its return values gate mediation callbacks; destroy() is called once in onDestroy and is
     * checked through isDestroyed().
     */
    private final RewardCallbackState state = new RewardCallbackState();

    @Override
    public void showAd(Activity activity) {
        // After onDestroy, showAd returns without any callback, not even an error.
        if (state.isDestroyed()) return;
        // Every condition must hold; a missing ad, a load not yet rendered, or a null, finishing
        // or destroyed Activity is reported as a playback failure instead.
        if (evvitraRewardedVideoAd != null && isAdLoaded &&
                activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // Readiness is cleared before showing, so a second showAd or an isReadyCondition check
            // sees not-ready even if showAd throws.
            isAdLoaded = false;
            try {
                evvitraRewardedVideoAd.showAd(activity);
            } catch (RuntimeException | LinkageError e) {
                notifyPlaybackFailure();
            }
        } else {
            notifyPlaybackFailure();
        }
    }
    /**
     * 加载广告
     */
    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        if (!AdConsent.INSTANCE.accepted(context)) {
            callLoadFail(-1, "Privacy consent required");
            return;
        }
        String slotId = serviceConfig.getADNNetworkSlotId();
        LogEvvitraDemo.e("EvvitraCustomRewardLoader load   SlotID= " + slotId);
        EvvitraSlotConfig config = new EvvitraSlotConfig.Builder()
                .setSlotID(slotId)
                .setSize(1080, 1920)
                .setTolerateTime(5)
                .setImageScale(1)
                .build();
        // Unlike the interstitial adapter, any Context is accepted here.
        evvitraRewardedVideoAd = new EvvitraRewardedVideoAd(context, config);
        setListener();
        // Cleared before loadAd so readiness stays false until this load's render succeeds.
        isAdLoaded = false;
        evvitraRewardedVideoAd.loadAd();
    }

    private void notifyPlaybackFailure() {
        // Reached from showAd, onAdPlayFailure and onAdShowFailure; when state.failed() returns
        // IGNORE, nothing is sent. Otherwise an error is sent, followed by a close if
        // state.closed() allows it.
        if (state.failed() == RewardCallbackState.Failure.IGNORE) return;
        isAdLoaded = false;
        callRewardVideoError();
        if (state.closed()) callRewardVideoAdClosed();
    }

    public void setListener() {
        evvitraRewardedVideoAd.setEvvitraRewardVideoListener(new EvvitraRewardVideoListener() {
            @Override
            public void onAdLoadSuccess(double price) {
                LogEvvitraDemo.e("EvvitraCustomRewardLoader  onAdLoadSuccess  ");
                bidPrice = price;
                if (evvitraRewardedVideoAd!=null){
                    evvitraRewardedVideoAd.notifyWinPrice(0.0, EvvitraBidderSource.OtherReason);
                }

            }

            @Override
            public void onAdLoadFailure(EvvitraAdError error) {
                LogEvvitraDemo.e("EvvitraCustomRewardLoader  onAdLoadFailure : " + error.getFullErrorInfo());
                // The load failure reaches mediation only when state.failed() returns LOAD; any
                // other result drops it.
                if (state.failed() == RewardCallbackState.Failure.LOAD) {
                    callLoadFail(EvvitraCustomInit.transferInt(error.getCode()), error.getDesc());
                }
            }

            @Override
            public void onAdRenderSuccess() {
                LogEvvitraDemo.e("EvvitraCustomRewardLoader  onAdRenderSuccess ");
                // When state.loaded() returns false, the render is ignored entirely and readiness
                // stays false.
                if (!state.loaded()) return;
                isAdLoaded = true;
                // For example, with client bidding and a stored bidPrice of 8.0, mediation
                // receives callLoadSuccess(8.0).
                if (isClientBidding()){
                    LogEvvitraDemo.e("EvvitraCustomRewardLoader  onAdRenderSuccess isClientBidding is true price= " + bidPrice);
                    callLoadSuccess(bidPrice);
                }else {
                    LogEvvitraDemo.e("EvvitraCustomRewardLoader  onAdRenderSuccess isClientBidding is false   ");
                    callLoadSuccess();
                }
            }

            @Override
            public void onAdRenderFailure(EvvitraAdError error) {
                LogEvvitraDemo.e("EvvitraCustomRewardLoader  onAdRenderFailure : " + error.getFullErrorInfo());
                if (state.failed() == RewardCallbackState.Failure.LOAD) {
                    callLoadFail(EvvitraCustomInit.transferInt(error.getCode()), error.getDesc());
                }
            }

            @Override
            public void onVideoStart() {
                LogEvvitraDemo.e("EvvitraCustomRewardLoader  onVideoStart:");
            }

            @Override
            public void onAdPlayFailure(EvvitraAdError error) {
                LogEvvitraDemo.e("EvvitraCustomRewardLoader  onAdPlayFailure:" + error.getFullErrorInfo());
                notifyPlaybackFailure();
            }

            @Override
            public void onAdExposure() {
                LogEvvitraDemo.e("EvvitraCustomRewardLoader  onAdExposure:");
                callRewardVideoAdShow();
            }

            @Override
            public void onAdShowFailure(EvvitraAdError error) {
                LogEvvitraDemo.e("EvvitraCustomRewardLoader  onAdShowFailure:" + error.getFullErrorInfo());
                isAdLoaded = false;
                notifyPlaybackFailure();
            }

            @Override
            public void onVideoCompleted() {
                LogEvvitraDemo.e("EvvitraCustomRewardLoader  onVideoCompleted:");
                callRewardVideoComplete();
            }

            @Override
            public void onAdReward() {
                LogEvvitraDemo.e("EvvitraCustomRewardLoader  onAdReward:");
                // The reward is forwarded only when state.reward(true) returns true; the item
                // always reports verified, with amount 0, an empty name and null custom data.
                if (!state.reward(true)) return;
                callRewardVideoRewardVerify(new MediationRewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }

                    @Override
                    public float getAmount() {
                        return 0;
                    }

                    @Override
                    public String getRewardName() {
                        return "";
                    }

                    @Override
                    public Map<String, Object> getCustomData() {
                        return null;
                    }
                });
            }

            @Override
            public void onAdVideoSkip() {
                LogEvvitraDemo.e("EvvitraCustomRewardLoader  onAdVideoSkip:");
                // The skip is forwarded only when state.skipped() returns true.
                if (state.skipped()) callRewardVideoSkippedVideo();
            }

            @Override
            public void onAdClick() {
                LogEvvitraDemo.e("EvvitraCustomRewardLoader  onAdClick:");
                callRewardVideoAdClick();
            }

            @Override
            public void onAdClose() {
                LogEvvitraDemo.e("EvvitraCustomRewardLoader  onAdClose:");
                isAdLoaded = false;
                // The same closed() gate used in notifyPlaybackFailure decides whether this close
                // reaches mediation.
                if (state.closed()) callRewardVideoAdClosed();
            }
        });
    }


    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Ready only while not destroyed, with an ad present and a rendered load still unshown;
        // after showAd or onAdClose this reports not ready until the next render success.
        return (!state.isDestroyed() && evvitraRewardedVideoAd != null && isAdLoaded) ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }


    /**
     * 是否客户端竞价
     * @return true:客户端竞价
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The state is marked destroyed before the ad is released, so showAd and isReadyCondition
        // refuse from this point on.
        state.destroy();
        isAdLoaded = false;
        if(evvitraRewardedVideoAd != null){
            evvitraRewardedVideoAd.destroy();
            evvitraRewardedVideoAd=null;
        }
    }
}
