// Stand-in for the ToBid/WindMill SDK's native (feed) ad data: a self-rendered image ad with a title,
// a description and a call to action, and no download app. It fetches no image: bindImageViews and
// bindMediaView paint the app's views as placeholders. A tap on a bound view counts as a click; the
// exposure is reported once the views are bound.
package com.windmill.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.windmill.sdk.WMStandIn;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.models.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WMNativeAdData {
    private static final int COLOR = 0xFF6A1B9A;
    private final AdInfo info;
    private NativeAdInteractionListener interactionListener;

    public WMNativeAdData(AdInfo info) {
        this.info = info;
    }

    public String getTitle() { return "ToBid 示例广告"; }
    public String getDesc() { return "这是一条占位广告，点击查看详情"; }
    public String getCTAText() { return "查看详情"; }
    /** 2: a single large image (4 would be a video). */
    public int getAdPatternType() { return 2; }
    public List<String> getImageUrlList() { return Collections.emptyList(); }
    public String getIconUrl() { return null; }
    /** Not a download ad, so no app details and no download button. */
    public AppInfo getAppInfo() { return null; }
    public View getAppDownloadButton(Context context) { return null; }
    public View getAdChoice() { return null; }
    /** Self-rendered, not an express (template) ad: there is no express view to render. */
    public boolean isExpressAd() { return false; }
    public View getExpressAdView() { return null; }

    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(24, 20, Bitmap.Config.ARGB_8888);
        logo.eraseColor(0xFF9E9E9E);
        return logo;
    }

    public void bindImageViews(Context context, List<ImageView> views, int defaultImageRes) {
        for (ImageView view : views) view.setBackgroundColor(COLOR);
    }

    public void bindMediaView(Context context, ViewGroup container) {
        container.addView(WMStandIn.placeholder(context, COLOR, "广告", null), new ViewGroup.LayoutParams(-1, -1));
    }

    public void bindViewForInteraction(Context context, View root, List<View> clickViews, List<View> creativeViews, View dislikeView) {
        // The dislike view keeps the app's own click listener: the stand-in has no dislike menu.
        List<View> views = new ArrayList<>(clickViews == null ? Collections.emptyList() : clickViews);
        if (creativeViews != null) views.addAll(creativeViews);
        for (View view : views) view.setOnClickListener(v -> { if (interactionListener != null) interactionListener.onADClicked(info); });
        WMStandIn.later(this, 0, () -> { if (interactionListener != null) interactionListener.onADExposed(info); });
    }

    public void render() {
        WindMillError error = new WindMillError(WMStandIn.INVALID_REQUEST, "not an express ad", null);
        WMStandIn.later(this, 0, () -> { if (interactionListener != null) interactionListener.onADError(info, error); });
    }

    public void setInteractionListener(NativeAdInteractionListener listener) {
        interactionListener = listener;
    }

    /** Kept for the SDK's dislike menu, which the stand-in's image ad does not have. */
    public void setDislikeInteractionCallback(Activity activity, WMDislikeInteractionCallback callback) {}

    /** An image ad: nothing plays. */
    public void resumeVideo() {}

    public void pauseVideo() {}

    public void destroy() {
        WMStandIn.cancel(this);
        interactionListener = null;
    }

    public interface NativeAdInteractionListener {
        void onADExposed(AdInfo info);

        void onADClicked(AdInfo info);

        void onADRenderSuccess(AdInfo info, View view, float width, float height);

        void onADError(AdInfo info, WindMillError error);
    }

    public interface WMDislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
