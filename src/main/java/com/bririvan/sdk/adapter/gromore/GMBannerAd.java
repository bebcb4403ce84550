/*
 * Bridges a mediation banner slot to the platform's template banner ad. load reads the slot id,
 * view size and dislike setting, then requests a banner. On success it attaches render, click and
 * dislike listeners and starts rendering. Load success is reported only from the render callback,
 * with a bid price when client bidding is on. getAdView and isReadyCondition read the stored ad,
 * and receiveBidResult passes the outcome back to it. onDestroy releases the ad and sets a flag so
 * that an ad arriving later is discarded.
 */
package com.bririvan.sdk.adapter.gromore;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.platform.DMAdSdk;
import com.bririvan.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.evbetor.ugnix.ads.AdConsent;

import java.util.Map;

public class GMBannerAd extends MediationCustomBannerLoader {

    private final String TAG = "GroMore-Banner->";
    /**
     * Set only in the load success callback and cleared in onDestroy; null means nothing is loaded
     * or the ad was released.
     */
    private DMTemplateAd templateAd;
    private String codeId;
    /**
     * Starts empty and is replaced by the slot's media extra when a slot is given; that value may
     * be null.
     */
    private String requestId = "";
    /**
     * Only an ext string of "true" or "false", in any case, changes this. For example "TRUE" gives
     * true, while "yes" leaves it false.
     */
    private boolean closeDislikeDialog = false;
    private float viewWidth = 0.0f;
    private float viewHeight = 0.0f;
    /**
     * Volatile so the write in onDestroy is visible to the load callback even if that callback
     * runs on another thread.
     */
    private volatile boolean destroyed = false;

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        // Without consent the load fails at once with code -1, and no request is made.
        if (!AdConsent.INSTANCE.accepted(context)) {
            callLoadFail(-1, "Privacy consent required");
            return;
        }
        //call load success or failed
        try {
            // A missing config or an empty slot id fails with -1; otherwise the slot id becomes
            // the platform code id.
            if (serviceConfig == null || TextUtils.isEmpty(serviceConfig.getADNNetworkSlotId())) {
                callLoadFail(-1, "广告位Id获取失败");
                return;
            }

            codeId = serviceConfig.getADNNetworkSlotId();
            if (adSlot != null) {
                // Sizes are passed through as given; with no slot both stay 0.0f.
                viewWidth = adSlot.getExpressViewAcceptedWidth();
                viewHeight = adSlot.getExpressViewAcceptedHeight();

                requestId = adSlot.getMediaExtra();
                String ext = adSlot.getExt();
                if (!TextUtils.isEmpty(ext) && (ext.equalsIgnoreCase("true") || ext.equalsIgnoreCase("false"))) {
                    closeDislikeDialog = Boolean.valueOf(ext);
                }
            }
            DMAdConfig adConfig = new DMAdConfig()
                    .setRequestId(requestId)
                    .setCodeId(codeId)
                    .setCloseDislikeDialog(closeDislikeDialog)
                    .setTemplateViewSize(viewWidth, viewHeight);
            
            // The catch below only sees exceptions thrown while building or starting the request;
            // later failures arrive through onFailed.
            DMAdSdk.getInstance().loadBannerAdTemplate(context, adConfig, new DMLoadTemplateAdListener() {
                @Override
                public void onSuccess(DMTemplateAd dmTemplateAd) {
                    // If onDestroy already ran, the new ad is destroyed at once and no load result
                    // is reported.
                    if (destroyed) {
                        dmTemplateAd.destroy();
                        return;
                    }
                    templateAd = dmTemplateAd;
                    templateAd.setTemplateAdListener(new DMTemplateAd.AdListener() {
                        @Override
                        public void onRenderSuccess() {
                            //模板广告ready后，再调用callLoadSuccess
                            if (GMBannerAd.this.isClientBidding()) {
                                //竞价
                                callLoadSuccess(dmTemplateAd.getBidPrice());
                            } else {
                                // Without client bidding, success is reported with no price.
                                callLoadSuccess();
                            }
                        }

                        @Override
                        public void onRenderFail(int code, String msg) {
                            // A render failure is reported as a load failure, so an ad that loads
                            // but cannot render is never reported as loaded.
                            callLoadFail(code, msg);
                        }

                        @Override
                        public void onAdShow() {
                            callBannerAdShow();
                        }

                        @Override
                        public void onAdClick() {
                            callBannerAdClick();
                        }
                    });


                    templateAd.setDislikeAdListener(new DMTemplateAd.DislikeAdListener() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onClose() {

                        }

                        @Override
                        public void onItemClick(int i, String s) {
                            // Choosing a dislike option removes the banner view from its parent,
                            // if it has one, and reports the banner closed. Nothing is reported if
                            // the ad was released or has no view.
                            if (templateAd != null) {
                                View adView = templateAd.getTemplateView();
                                if (adView != null) {
                                    if (adView.getParent() instanceof ViewGroup) {
                                        ((ViewGroup) adView.getParent()).removeView(adView);
                                    }
                                    callBannerAdClosed();
                                }
                            }
                        }
                    });
                    // Rendering is started last, after both listeners are attached; the load
                    // result is then reported from onRenderSuccess or onRenderFail.
                    templateAd.startRender();
                }

                @Override
                public void onFailed(int code, String msg) {
                    callLoadFail(code, msg);
                }
            });
        } catch (Throwable e) {
            callLoadFail(-2, "广告请求异常");
        }
    }

    @Override
    public View getAdView() {
        // Returns null before the ad exists or reports ready, and after onDestroy.
        if (templateAd != null && templateAd.isReady()) {
            return templateAd.getTemplateView();
        }
        return null;
    }


    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        if (templateAd != null && templateAd.isReady()) {
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        }
        // When the ad is not ready, the parent class's default status is returned.
        return super.isReadyCondition();
    }

    @Override
    public void receiveBidResult(boolean isWin, double winPrice, int loseReason, Map<String, Object> extra) {
        //GroMore的竞胜结果回调
        super.receiveBidResult(isWin, winPrice, loseReason, extra);
        if (templateAd != null) {
            // Both outcomes send the ad's own bid price; winPrice and loseReason are not passed
            // on, and a loss always uses the other-channel code.
            long maxPrice = templateAd.getBidPrice();
            if (isWin) {
                templateAd.biddingSuccess(maxPrice);
            } else {
                templateAd.biddingFailed(maxPrice, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
            }
        }
    }

    public boolean isClientBidding() {
        // Only bidding type 1 counts as client bidding; any other value makes load success report
        // no price.
        return getBiddingType() == 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set before the ad is released, so a load callback that arrives afterwards
        // destroys its own ad.
        destroyed = true;
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }
}
