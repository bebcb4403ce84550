/*
 * Bridges a mediation native-feed slot to the platform's feed ads, choosing template or
 * self-rendered loading from the slot's render type. Each path stores the loaded ad in its own
 * field and reports success with a one-item list. The list holds a GMFeedExpressAd or
 * GMFeedNativeAd wrapper, given the ad and the client-bidding flag. receiveBidResult picks the
 * field with the same render-type check used at load time.
 */
package com.bririvan.sdk.adapter.gromore;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.platform.DMAdSdk;
import com.bririvan.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.interfaces.nativead.DMLoadNativeAdListener;
import com.bririvan.sdk.platform.interfaces.nativead.DMNativeAd;
import com.evbetor.ugnix.ads.AdConsent;

import java.util.ArrayList;
import java.util.Map;

public class GMFeedAd extends MediationCustomNativeLoader {

    private final String TAG = "GroMore-信息流->";
    private String codeId;
    private String requestId = "";
    /**
     * Only one of templateAd and nativeAd is set by a load, depending on the render type.
     */
    private DMTemplateAd templateAd;
    /**
     * Set only when ext is "true" or "false", in any case, as in the banner adapter.
     */
    private boolean closeDislikeDialog = false;
    private DMNativeAd nativeAd;

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        // Without consent the load fails with -1 before any request is made.
        if (!AdConsent.INSTANCE.accepted(context)) {
            callLoadFail(-1, "Privacy consent required");
            return;
        }
        //call load success or failed
        try {
            // A missing config or an empty slot id fails with -1.
            if (serviceConfig == null || TextUtils.isEmpty(serviceConfig.getADNNetworkSlotId())) {
                callLoadFail(-1, "广告位Id获取失败");
                return;
            }

            codeId = serviceConfig.getADNNetworkSlotId();
            // No view size is read here, so the config carries only the request id, code id and
            // dislike setting.
            if (adSlot != null) {
                requestId = adSlot.getMediaExtra();
                String ext = adSlot.getExt();
                if (!TextUtils.isEmpty(ext) && (ext.equalsIgnoreCase("true") || ext.equalsIgnoreCase("false"))) {
                    closeDislikeDialog = Boolean.valueOf(ext);
                }
            }

            DMAdConfig adConfig = new DMAdConfig()
                    .setRequestId(requestId)
                    .setCodeId(codeId)
                    .setCloseDislikeDialog(closeDislikeDialog);
            // The render type chooses which loader runs and which field will later hold the ad.
            if (isExpressRender()) {//渲染类型为模板渲染
                loadTemplateAd(context, adConfig);
            } else {//渲染类型为自渲染
                loadNativeAd(context, adConfig);
            }
        } catch (Throwable e) {
            // Only exceptions thrown synchronously reach this catch; asynchronous failures come
            // through each loader's onFailed.
            callLoadFail(-2, "广告请求异常");
        }
    }

    private void loadTemplateAd(Context context, DMAdConfig adConfig) {
        DMAdSdk.getInstance().loadFeedAdTemplate(context, adConfig, new DMLoadTemplateAdListener() {

            @Override
            public void onSuccess(DMTemplateAd dmTemplateAd) {
                // Success is reported as soon as the template arrives; no render step is started
                // in this class.
                templateAd = dmTemplateAd;
                ArrayList list = new ArrayList<>();
                list.add(new GMFeedExpressAd(templateAd, isClientBidding()));
                callLoadSuccess(list);
            }

            @Override
            public void onFailed(int code, String msg) {
                callLoadFail(code, msg);
            }
        });
    }

    private void loadNativeAd(Context context, DMAdConfig adConfig) {
        DMAdSdk.getInstance().loadFeedNativeAd(context, adConfig, new DMLoadNativeAdListener() {
            @Override
            public void onSuccess(DMNativeAd dmNativeAd) {
                // A null native ad becomes a load failure with code -3.
                if (dmNativeAd == null) {
                    callLoadFail(-3, "广告请求内容为空");
                    return;
                }
                nativeAd = dmNativeAd;
                ArrayList list = new ArrayList<>();
                list.add(new GMFeedNativeAd(nativeAd, isClientBidding()));
                callLoadSuccess(list);
            }

            @Override
            public void onFailed(int code, String msg) {
                callLoadFail(code, msg);
            }
        });
    }

    @Override
    public void receiveBidResult(boolean isWin, double winPrice, int loseReason, Map<String, Object> extra) {
        //GroMore的竞胜结果回调
        super.receiveBidResult(isWin, winPrice, loseReason, extra);
        // The field is chosen by the render type, so bid feedback reaches only the ad kind that
        // load stored.
        if (isExpressRender()) {
            if (templateAd != null) {
                // The ad's own bid price is sent in both cases, and a loss always uses the
                // other-channel code.
                long maxPrice = templateAd.getBidPrice();
                if (isWin) {
                    templateAd.biddingSuccess(maxPrice);
                } else {
                    templateAd.biddingFailed(maxPrice, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
                }
            }
        } else {
            if (nativeAd != null) {
                long maxPrice = nativeAd.getBidPrice();
                if (isWin) {
                    nativeAd.biddingSuccess(maxPrice);
                } else {
                    nativeAd.biddingFailed(maxPrice, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
                }
            }
        }
    }

    public boolean isClientBidding() {
        // Bidding type 1 is treated as client bidding and is passed to each wrapper at creation.
        return getBiddingType() == 1;
    }

}
