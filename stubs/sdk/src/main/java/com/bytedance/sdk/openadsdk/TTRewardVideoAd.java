// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.TTRewardVideoAd): a loaded reward
// video, played as a full-screen placeholder.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;

public final class TTRewardVideoAd {
    private final AdSlot slot;
    private final StandInMediationManager manager;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
        // Every reward video here reports the same fixed price and type. The SDK reports those of
        // whichever network won the request.
        this.manager = new StandInMediationManager(slot, "reward", 7, "3000", true);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in downloads nothing, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {}

    public String getAppId() {
        return TTAdSdk.appId();
    }

    public String getSlotId() {
        return slot.getCodeId();
    }

    /** "rs_info" is the shown ad's request token: its request id and price, Base64-encoded. */
    public Map<String, Object> getMediaExtraInfo() {
        MediationAdEcpmInfo info = manager.getBestEcpm();
        String token = info.getRequestId() + ":" + info.getEcpm();
        return Collections.singletonMap("rs_info", Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Shows once: shown, then after the video the reward (the slot's reward name and amount)
     * through onVideoComplete, onRewardVerify and onRewardArrived, then closed. Closing early
     * skips the video and grants nothing.
     */
    public void showRewardVideoAd(Activity activity) {
        if (!manager.isReady()) throw new IllegalStateException("reward video not ready");
        MediationAdSlot mediation = slot.getMediationAdSlot();
        String rewardName = mediation == null || mediation.getRewardName() == null ? "奖励" : mediation.getRewardName();
        int rewardAmount = mediation == null || mediation.getRewardAmount() <= 0 ? 1 : mediation.getRewardAmount();
        new FullScreenPlayback() {
            @Override
            void shown() {
                manager.markShown();
                if (listener != null) listener.onAdShow();
            }

            @Override
            void clicked() {
                if (listener != null) listener.onAdVideoBarClick();
            }

            @Override
            void completed() {
                if (listener == null) return;
                listener.onVideoComplete();
                // A finished video is always reported as a valid reward with no error, and no
                // server-side check is made. The SDK can verify rewards through the app's server
                // when the app sets that up.
                listener.onRewardVerify(true, rewardAmount, rewardName, 0, null);
                Bundle extra = new Bundle();
                extra.putString("reward_extra_key_reward_name", rewardName);
                extra.putInt("reward_extra_key_reward_amount", rewardAmount);
                extra.putFloat("reward_extra_key_reward_propose", 1f);
                extra.putBoolean("isGroMoreServerSideVerify", false);
                listener.onRewardArrived(true, 0, extra);
            }

            @Override
            void skipped() {
                if (listener != null) listener.onSkippedVideo();
            }

            @Override
            void closed() {
                if (listener != null) listener.onAdClose();
            }
        }.start(activity, 0xFF1565C0, "激励视频广告");
    }
}
