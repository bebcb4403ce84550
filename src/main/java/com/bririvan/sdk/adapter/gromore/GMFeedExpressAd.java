/*
 * Wraps a template ad from the ad SDK as a mediation native ad flagged as express. The constructor
 * wires the SDK's show, click, render and dislike callbacks to the matching mediation calls, so
 * events are forwarded only after construction. The mediation layer later calls render(), which
 * starts the SDK render, and takes the drawn view from getExpressView(). onDestroy releases the
 * SDK ad and clears the field, after which each method falls back to the base class.
 */
package com.bririvan.sdk.adapter.gromore;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;

/**
 * @description domob模板广告封装
 */
public class GMFeedExpressAd extends MediationCustomNativeAd {

    private DMTemplateAd templateAd;

    public GMFeedExpressAd(DMTemplateAd templateAd, boolean clientBidding) {
        this.templateAd = templateAd;
        // Flags the ad as express, the kind whose view is served by getExpressView() below.
        setExpressAd(true);
        // The SDK bid price is set only under client bidding; otherwise no price is attached here.
        if (clientBidding) {
            setBiddingPrice(templateAd.getBidPrice());
        }
        templateAd.setTemplateAdListener(new DMTemplateAd.AdListener() {
            @Override
            public void onAdShow() {
                callAdShow();
            }

            @Override
            public void onAdClick() {
                callAdClick();
            }

            @Override
            public void onRenderSuccess() {
                // Both sizes are fixed values passed as they are, not measured from the view.
                callRenderSuccess(-1f, -2f);
            }

            @Override
            public void onRenderFail(int code, String message) {
                // No view goes with the failure; the SDK code and message pass through unchanged.
                callRenderFail(null, code, message);
            }
        });

        templateAd.setDislikeAdListener(new DMTemplateAd.DislikeAdListener() {
            @Override
            public void onShow() {
                callDislikeShow();
            }

            @Override
            public void onItemClick(int type, String message) {
                callDislikeSelected(type, message);
            }

            @Override
            public void onClose() {
                callDislikeCancel();
            }
        });
    }

    @Override
    public void render() {
        super.render();

        // The null check covers calls after onDestroy, which clears the field.
        if (templateAd != null) {
            templateAd.startRender();
        }
    }

    @Override
    public View getExpressView() {
        if (templateAd != null) {
            return templateAd.getTemplateView();
        }
        return super.getExpressView();
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        if (templateAd != null && templateAd.isReady()) {
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        }
        return super.isReadyCondition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }

    @Override
    public boolean hasDislike() {
        // True because the constructor wires the SDK dislike events to the mediation dislike
        // calls.
        return true;
    }
}
