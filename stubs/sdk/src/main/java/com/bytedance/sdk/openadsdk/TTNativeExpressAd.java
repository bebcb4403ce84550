// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.TTNativeExpressAd): a loaded
// express (banner) ad whose view is a placeholder.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public final class TTNativeExpressAd {
    /** Interaction type reported with show and click: the ad opens a page. */
    static final int INTERACTION_BROWSER = 2;
    private final Context context;
    private final AdSlot slot;
    private final StandInMediationManager manager;
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
        this.manager = new StandInMediationManager(slot, "banner", 1, "300", false);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Kept; the placeholder offers no dislike menu, so it is never called. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {}

    /** The stand-in downloads nothing, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {}

    /** The placeholder; shown is reported when it first reaches a window, a tap is a click. */
    public View getExpressAdView() {
        if (view == null) {
            View created = Placeholder.view(context, 0xFF616161, "Banner 广告");
            created.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(v, INTERACTION_BROWSER);
            });
            Placeholder.onceShown(created, () -> {
                if (manager.isDestroyed()) return;
                manager.markShown();
                if (listener != null) listener.onAdShow(created, INTERACTION_BROWSER);
            });
            view = created;
        }
        return view;
    }

    /** Renders at the slot's accepted size (dp). */
    public void render() {
        View rendered = getExpressAdView();
        Placeholder.post(() -> {
            if (listener != null && !manager.isDestroyed()) {
                listener.onRenderSuccess(rendered, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
            }
        });
    }

    public void destroy() {
        manager.destroy();
        Placeholder.remove(view);
    }
}
