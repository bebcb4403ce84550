// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.CSJSplashAd): a rendered splash
// ad, shown as a placeholder in the app's container.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public final class CSJSplashAd {
    /** How long the splash stays before it closes by itself. */
    static final long SHOW_MILLIS = 3_000L;
    /** closeType reported when the countdown ends. */
    static final int CLOSE_COUNTDOWN = 2;
    private final StandInMediationManager manager;
    private SplashAdListener listener;
    private View view;

    CSJSplashAd(AdSlot slot) {
        this.manager = new StandInMediationManager(slot, "splash", 3, "1200", true);
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /** The stand-in downloads nothing, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {}

    /** Fills the container once: shown at once, closed when the countdown ends. */
    public void showSplashView(ViewGroup container) {
        if (view != null || !manager.isReady()) return;
        view = Placeholder.view(container.getContext(), 0xFFEF6C00, "开屏广告");
        view.setOnClickListener(v -> {
            if (listener != null) listener.onSplashAdClick(this);
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        manager.markShown();
        Placeholder.post(() -> {
            if (listener != null) listener.onSplashAdShow(this);
        });
        Placeholder.postDelayed(() -> {
            Placeholder.remove(view);
            if (listener != null) listener.onSplashAdClose(this, CLOSE_COUNTDOWN);
        }, SHOW_MILLIS);
    }
}
