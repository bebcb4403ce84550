package com.bririvan.sdk.platform;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bririvan.sdk.platform.interfaces.nativead.DMFeedMaterial;
import com.bririvan.sdk.platform.interfaces.nativead.DMNativeAd;

import java.util.Collections;
import java.util.List;

/**
 * The Domob stand-in's self-rendered ad: text-only material that opens a page. Once registered,
 * the container's first appearance on screen is the exposure and a tap on a registered view is a
 * click.
 */
final class NativeAd implements DMNativeAd, DMFeedMaterial {
    /** The price (eCPM in fen) every stand-in ad bids. */
    private static final long PRICE = 100;

    private boolean exposed;
    private boolean destroyed;
    private long biddingPrice;
    private int lossReason;

    @Override
    public long getBidPrice() {
        // Always 100 in this stub, whereas in the real SDK the price comes with the served ad.
        return PRICE;
    }

    @Override
    public void biddingSuccess(long price) {
        biddingPrice = price;
    }

    @Override
    public void biddingFailed(long price, int reason) {
        biddingPrice = price;
        lossReason = reason;
    }

    @Override
    public DMFeedMaterial getNativeResponse() {
        return this;
    }

    @Override
    public void registerNativeAdInteraction(Context context, ViewGroup container, List<View> clickViews,
                                            NativeAdListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (!destroyed) listener.onAdClick();
            });
        }
        Runnable expose = () -> {
            if (exposed || destroyed) return;
            exposed = true;
            listener.onAdShow();
        };
        if (container.isAttachedToWindow()) {
            expose.run();
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                expose.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    /**
     * The material getters return fixed placeholder text and empty values here, not the fields of
     * a served ad.
     */
    @Override
    public String getTitle() {
        return "示例广告";
    }

    @Override
    public String getDesc() {
        return "这是一条占位广告";
    }

    @Override
    public String getAdWords() {
        return "查看详情";
    }

    @Override
    public int getMaterialType() {
        return 1;
    }

    @Override
    public List<String> getImgUrlList() {
        return Collections.emptyList();
    }

    @Override
    public String getAdLogoUrl() {
        return "";
    }

    @Override
    public String getAdSource() {
        return "广告";
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public int getAdActionType() {
        return 1;
    }

    @Override
    public String getAppVersion() {
        return "";
    }

    @Override
    public String getAppDeveloper() {
        return "";
    }

    @Override
    public long getAppSize() {
        return 0;
    }

    @Override
    public String getAppPrivacyUrl() {
        return "";
    }

    @Override
    public String getAppPermissionUrl() {
        return "";
    }

    @Override
    public String getAppIntroductionUrl() {
        return "";
    }

    @Override
    public String getAppPackageName() {
        return "";
    }
}
