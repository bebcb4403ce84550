// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.TTFeedAd): a loaded feed ad whose
// media view is a placeholder and whose texts say it is a placeholder.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import java.util.Collections;
import java.util.List;

public class TTFeedAd extends TTNativeAd {
    private final Context context;
    private final AdSlot slot;
    private final StandInMediationManager manager;
    private final int color;
    private final String word;
    private final TTAdDislike dislike = new TTAdDislike();
    private MediationExpressRenderListener renderListener;
    private View adView;

    TTFeedAd(Context context, AdSlot slot) {
        this(context, slot, "feed", 5, "600", 0xFF6A1B9A, "信息流广告");
    }

    TTFeedAd(Context context, AdSlot slot, String adType, int ritType, String ecpm, int color, String word) {
        this.context = context;
        this.slot = slot;
        this.manager = new StandInMediationManager(slot, adType, ritType, ecpm, false);
        this.color = color;
        this.word = word;
    }

    public MediationNativeManager getMediationManager() {
        return manager;
    }

    /** The media placeholder, as tall as the slot's accepted image height. */
    public View getAdView() {
        if (adView == null) {
            adView = Placeholder.view(context, color, word);
            adView.setMinimumHeight(slot.getImgAcceptedHeight());
        }
        return adView;
    }

    /** Express rendering: success at the slot's size, shown when the view first reaches a window. */
    public void render() {
        View view = getAdView();
        Placeholder.post(() -> {
            MediationExpressRenderListener listener = renderListener;
            if (listener == null || manager.isDestroyed()) return;
            listener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight(), true);
            view.setOnClickListener(v -> listener.onAdClick());
            Placeholder.onceShown(view, () -> {
                manager.markShown();
                listener.onAdShow();
            });
        });
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            AdInteractionListener listener) {
        registerViewForInteraction(container, null, clickViews, creativeViews, null, listener);
    }

    /** A tap on a click view or a creative view is a click; shown when the container reaches a window. */
    public void registerViewForInteraction(ViewGroup container, List<View> imageViews, List<View> clickViews,
            List<View> creativeViews, View dislikeView, AdInteractionListener listener) {
        if (clickViews != null) for (View view : clickViews) view.setOnClickListener(v -> listener.onAdClicked(v, this));
        if (creativeViews != null) for (View view : creativeViews) view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        Placeholder.onceShown(container, () -> {
            if (manager.isDestroyed()) return;
            manager.markShown();
            listener.onAdShow(this);
        });
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return dislike;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike.setDislikeInteractionCallback(callback);
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.renderListener = listener;
    }

    /** The stand-in downloads nothing, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {}

    public void setActivityForDownloadApp(Activity activity) {}

    public String getTitle() {
        return word;
    }

    public String getDescription() {
        return "占位广告，无真实广告内容";
    }

    public String getButtonText() {
        return "查看详情";
    }

    public String getSource() {
        return "穿山甲";
    }

    /** A placeholder has no pictures, app details or logo. */
    public TTImage getIcon() {
        return null;
    }

    public List<TTImage> getImageList() {
        return Collections.emptyList();
    }

    public TTImage getVideoCoverImage() {
        return null;
    }

    public ComplianceInfo getComplianceInfo() {
        return null;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public void destroy() {
        manager.destroy();
        Placeholder.remove(adView);
    }
}
