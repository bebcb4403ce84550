// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.TTFullScreenVideoAd): a loaded
// full-screen interstitial, played as a full-screen placeholder.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public final class TTFullScreenVideoAd {
    private final StandInMediationManager manager;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot) {
        // Every interstitial here reports the same fixed price and type. The SDK reports those of
        // whichever network won the request.
        this.manager = new StandInMediationManager(slot, "interstitial_full", 8, "1500", true);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in downloads nothing, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {}

    /** Shows once: shown, video complete, closed (or skipped and closed when closed early). */
    public void showFullScreenVideoAd(Activity activity) {
        if (!manager.isReady()) throw new IllegalStateException("interstitial not ready");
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
                if (listener != null) listener.onVideoComplete();
            }

            @Override
            void skipped() {
                if (listener != null) listener.onSkippedVideo();
            }

            @Override
            void closed() {
                if (listener != null) listener.onAdClose();
            }
        }.start(activity, 0xFF2E7D32, "插屏广告");
    }
}
