// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd):
// the base of one ad a custom native adapter loaded. It keeps the ad's fields and forwards each call*.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBridged;
import java.util.List;
import java.util.Map;

public abstract class MediationCustomNativeAd extends MediationCustomBridged {
    /**
     * Unlike the SDK class, whose mediation reads these fields to build the ad it shows, this stub
     * only stores them and offers no getters.
     */
    private boolean expressAd;
    private double biddingPrice;
    private String title;
    private String description;
    private String actionText;
    private int adImageMode;
    private List<String> imageList;
    private Map<String, Object> mediaExtraInfo;
    private String source;
    private int interactionType;
    private MediationNativeAdAppInfo nativeAdAppInfo;
    private volatile boolean destroyed;

    public final void setExpressAd(boolean expressAd) {
        this.expressAd = expressAd;
    }

    public final void setBiddingPrice(double biddingPrice) {
        this.biddingPrice = biddingPrice;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public final void setAdImageMode(int adImageMode) {
        this.adImageMode = adImageMode;
    }

    public final void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public final void setMediaExtraInfo(Map<String, Object> mediaExtraInfo) {
        this.mediaExtraInfo = mediaExtraInfo;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public final void setNativeAdAppInfo(MediationNativeAdAppInfo nativeAdAppInfo) {
        this.nativeAdAppInfo = nativeAdAppInfo;
    }

    public final void callAdShow() {
        forward("callAdShow");
    }

    public final void callAdClick() {
        forward("callAdClick");
    }

    public final void callRenderSuccess(float width, float height) {
        forward("callRenderSuccess", width, height);
    }

    public final void callRenderFail(View view, int code, String message) {
        forward("callRenderFail", view, code, message);
    }

    public final void callDislikeShow() {
        forward("callDislikeShow");
    }

    public final void callDislikeSelected(int position, String value) {
        forward("callDislikeSelected", position, value);
    }

    public final void callDislikeCancel() {
        forward("callDislikeCancel");
    }

    /** Express ads render here; the base has nothing to render. */
    public void render() {}

    /** An express ad's rendered view; the base has none. */
    public View getExpressView() {
        return null;
    }

    /** A self-rendered ad binds the host's views here; the base binds none. */
    public void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> dislikeViews) {}

    public boolean hasDislike() {
        return false;
    }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return destroyed ? MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY : MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    public void onDestroy() {
        destroyed = true;
    }
}
