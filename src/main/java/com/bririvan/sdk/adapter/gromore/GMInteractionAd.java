/*
 * Loads and shows interstitial ads from the ad SDK through the mediation interstitial loader. load
 * checks consent and the slot id, builds a request config from the slot, asks the SDK for a
 * template interstitial, and starts rendering it once it arrives. The mediation layer hears of
 * load success only after that render succeeds. showAd then displays the stored ad on the UI
 * thread, receiveBidResult reports the auction result to the SDK, and onDestroy releases the ad
 * and sets a flag so late SDK results are discarded.
 */
package com.bririvan.sdk.adapter.gromore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.platform.DMAdSdk;
import com.bririvan.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.evbetor.ugnix.ads.AdConsent;

import java.util.Map;

/**
 * @description domob插屏广告封装
 */
public class GMInteractionAd extends MediationCustomInterstitialLoader {

    private final String TAG = "GroMore插屏->";
    private DMTemplateAd templateAd;
    private String codeId;
    private String requestId = "";
    /**
     * Starts false and changes only when the slot's ext is "true" or "false", case ignored.
     */
    private boolean interactionAdClickCloseDialog = false;
    /**
     * Volatile so the write in onDestroy is seen by the SDK callback even if it runs on another
     * thread.
     */
    private volatile boolean destroyed = false;

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig customConfig) {
        // Without consent the load fails at once with code -1, before the slot id is read.
        if (!AdConsent.INSTANCE.accepted(context)) {callLoadFail(-1, "Privacy consent required");return;}
        try {
            if (customConfig == null || TextUtils.isEmpty(customConfig.getADNNetworkSlotId())) {
                callLoadFail(-1, "广告位Id获取失败");
                return;
            }

            codeId = customConfig.getADNNetworkSlotId();

            if (adSlot != null) {
                // The media extra may be null here, replacing the "" default.
                requestId = adSlot.getMediaExtra();
                String ext = adSlot.getExt();
                // E.g. ext "TRUE" sets the flag true, while "yes" or an empty string leaves the
                // field unchanged.
                if (!TextUtils.isEmpty(ext) && (ext.equalsIgnoreCase("true") || ext.equalsIgnoreCase("false"))) {
                    interactionAdClickCloseDialog = Boolean.valueOf(ext);
                }
            }

            DMAdConfig adConfig = new DMAdConfig()
                    .setRequestId(requestId)
                    .setCodeId(codeId)
                    .setInteractionAdClickCloseDialog(interactionAdClickCloseDialog);

            DMAdSdk.getInstance().loadInteractionAdTemplate(context, adConfig, new DMLoadTemplateAdListener() {
                @Override
                public void onSuccess(DMTemplateAd templateAd) {
                    // If onDestroy ran before the ad arrived, the new ad is released and never
                    // stored.
                    if (destroyed) {
                        templateAd.destroy();
                        return;
                    }
                    GMInteractionAd.this.templateAd = templateAd;

                    templateAd.setTemplateAdListener(new DMTemplateAd.AdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            callInterstitialShow();
                        }

                        @Override
                        public void onAdClick() {
                            callInterstitialAdClick();
                        }

                        @Override
                        public void onAdClose() {
                            callInterstitialClosed();
                        }

                        @Override
                        public void onRenderSuccess() {
                            // Load success is sent only here, after rendering, so the ad is drawn
                            // by the time the mediation layer is told; under client bidding the
                            // SDK price goes with it.
                            if (isClientBidding()) {
                                callLoadSuccess(templateAd.getBidPrice());
                            } else {
                                callLoadSuccess();
                            }
                        }

                        @Override
                        public void onRenderFail(int code, String message) {
                            // A render failure is reported as a load failure.
                            callLoadFail(code, message);
                        }
                    });
                    templateAd.startRender();
                }

                @Override
                public void onFailed(int code, String message) {
                    callLoadFail(code, message);
                }
            });
        } catch (Throwable e) {
            // Any throwable from setting up or sending the request becomes load failure -2.
            callLoadFail(-2, "广告请求异常");
        }
    }

    @Override
    public void showAd(Activity activity) {
        // A failed activity check or a missing or unready ad is reported as a close instead of a
        // show.
        if (!OpenUtils.checkActivity(activity) || templateAd == null || !templateAd.isReady()) {
            callInterstitialClosed();
            return;
        }
        activity.runOnUiThread(() -> {
            // Copied to a local because onDestroy may clear the field before the posted task runs.
            DMTemplateAd ad = templateAd;
            if (ad != null) {
                ad.showInteractionAd(activity);
            }
        });
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        if (templateAd != null && templateAd.isReady()) {
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        }
        return super.isReadyCondition();
    }

    @Override
    public void receiveBidResult(boolean s, double bidResult, int secondPrice, Map<String, Object> callbackMap) {
        super.receiveBidResult(s, bidResult, secondPrice, callbackMap);
        if (templateAd != null) {
            // The SDK's own bid price is reported in both outcomes, not the auction's bidResult or
            // secondPrice.
            long price = templateAd.getBidPrice();
            if (s) {
                templateAd.biddingSuccess(price);
            } else {
                // Every loss carries the same fixed reason code, whatever the winning channel was.
                templateAd.biddingFailed(price, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
            }
        }
    }

    public boolean isClientBidding() {
        // Only bidding type 1 counts as client bidding.
        return getBiddingType() == 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before the release so that a load result arriving afterwards is destroyed rather
        // than stored.
        destroyed = true;
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }
}
