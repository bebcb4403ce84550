// Stand-in for the Taku/AnyThink SDK (com.anythink.nativead.api.NativeAd): an express ad that renders a
// placeholder into its container; prepare reports the impression, and a tap on the container a click.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.common.StandInAds;

public class NativeAd {
    private final ATAdInfo info;
    private final Object height;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(ATAdInfo info, Object height) {
        this.info = info;
        this.height = height;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    /** The texts a self-rendered ad would show; the stand-in's creative carries no image. */
    public ATNativeMaterial getAdMaterial() {
        return new ATNativeMaterial() {
            public String getTitle() {
                return "信息流广告";
            }

            public String getDescriptionText() {
                return "Taku 原生广告";
            }

            public String getCallToActionText() {
                return "查看详情";
            }

            public String getMainImageUrl() {
                return null;
            }
        };
    }

    /** The stand-in serves express ads only: it draws its own creative. */
    public boolean isNativeExpress() {
        return true;
    }

    /** Puts the app's self-rendered view, or for an express ad the placeholder, into the container. */
    public void renderAdContainer(ATNativeAdView container, View selfRenderView) {
        container.removeAllViews();
        View content = selfRenderView != null ? selfRenderView
                : StandInAds.placeholder(container.getContext(), 0xFF43A047, "信息流广告");
        container.addView(content, new ViewGroup.LayoutParams(-1, selfRenderView != null ? -2 : StandInAds.size(height, -2)));
    }

    public void prepare(ATNativeAdView container, ATNativePrepareInfo prepareInfo) {
        container.setOnClickListener(v -> {
            if (eventListener != null) eventListener.onAdClicked(container, info);
        });
        StandInAds.MAIN.post(() -> {
            if (eventListener != null) eventListener.onAdImpressed(container, info);
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    /** Spelled as the SDK spells it. */
    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
