/*
 * Adapts an SDK self-rendered native ad to the mediation native-ad model for apps that lay out the
 * ad themselves. The constructor copies title, description, action text, images, source and
 * app-download details from the SDK material into the mediation fields once, so later changes to
 * the material are not seen. registerView hands the app's click and creative views to the SDK and
 * forwards its show and click events, so no show or click is reported before it runs. onDestroy
 * releases the SDK ad and clears the field, after which registerView does only the base-class
 * work.
 */
package com.bririvan.sdk.adapter.gromore;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bririvan.sdk.platform.interfaces.nativead.DMFeedMaterial;
import com.bririvan.sdk.platform.interfaces.nativead.DMNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description domob自渲染广告封装
 */
public class GMFeedNativeAd extends MediationCustomNativeAd {

    private DMNativeAd nativeAd;

    public GMFeedNativeAd(DMNativeAd nativeAd, boolean clientBidding) {
        this.nativeAd = nativeAd;
        setExpressAd(false);
        if (clientBidding) {
            setBiddingPrice(nativeAd.getBidPrice());
        }

        DMFeedMaterial nativeResponse = nativeAd.getNativeResponse();
        // A null material leaves every field unset, so the ad keeps at most its bid price.
        if (nativeResponse != null) {
            setTitle(nativeResponse.getTitle());
            setDescription(nativeResponse.getDesc());
            setActionText(nativeResponse.getAdWords());
            // Material type 2 maps to image mode 3 with the image URL list; any other type, e.g.
            // 1, gets mode -1 and no images.
            if (nativeResponse.getMaterialType() == 2) {
                setAdImageMode(3);
                setImageList(nativeResponse.getImgUrlList());
            } else {
                setAdImageMode(-1);
            }

            HashMap<String, Object> extraInfo = new HashMap<>();
            // The logo URL is stored under "ad_logo_url" even when it is null.
            extraInfo.put("ad_logo_url", nativeResponse.getAdLogoUrl());
            setMediaExtraInfo(extraInfo);

            // An empty or null ad source falls back to the app name.
            if (!TextUtils.isEmpty(nativeResponse.getAdSource())) {
                setSource(nativeResponse.getAdSource());
            } else {
                setSource(nativeResponse.getAppName());
            }

            int actionType = nativeResponse.getAdActionType();
            // Action type 1 maps to interaction type 3, type 2 maps to 4 and also builds the app
            // info below, and any other value gives -1 with no app info.
            if (actionType == 1) {
                setInteractionType(3);
            } else if (actionType == 2) {
                setInteractionType(4);
                MediationNativeAdAppInfo appInfo = new MediationNativeAdAppInfo();
                appInfo.setAppName(nativeResponse.getAppName());
                appInfo.setVersionName(nativeResponse.getAppVersion());
                appInfo.setAuthorName(nativeResponse.getAppDeveloper());
                appInfo.setPackageSizeBytes(nativeResponse.getAppSize());
                appInfo.setPrivacyAgreement(nativeResponse.getAppPrivacyUrl());
                appInfo.setPermissionsUrl(nativeResponse.getAppPermissionUrl());
                appInfo.setFunctionDescUrl(nativeResponse.getAppIntroductionUrl());

                HashMap<String, Object> map = new HashMap<>();
                // The package name travels in the app-info extra map under
                // "download_package_name".
                map.put("download_package_name", nativeResponse.getAppPackageName());
                appInfo.setAppInfoExtra(map);
                setNativeAdAppInfo(appInfo);
            } else {
                setInteractionType(-1);
            }
        }
    }

    @Override
    public void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> mDislikeControllers) {
        // The base registration runs first, even when the SDK ad has already been released.
        super.registerView(container, clickViews, creativeViews, mDislikeControllers);

        if (nativeAd == null) {
            return;
        }

        // Click and creative views are merged into one list, so the SDK handles them alike. Null
        // lists are skipped. Dislike views are no click views, so they are left out.
        ArrayList<View> views = new ArrayList<>();
        if (clickViews != null) {
            views.addAll(clickViews);
        }
        if (creativeViews != null) {
            views.addAll(creativeViews);
        }

        // The listener overrides only show and click, so those are the only events forwarded from
        // this ad.
        nativeAd.registerNativeAdInteraction(container.getContext(), container, views, new DMNativeAd.NativeAdListener() {
            @Override
            public void onAdShow() {
                callAdShow();
            }

            @Override
            public void onAdClick() {
                callAdClick();
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public boolean hasDislike() {
        // False, since no dislike events are wired for this ad, unlike the template wrapper.
        return false;
    }
}
