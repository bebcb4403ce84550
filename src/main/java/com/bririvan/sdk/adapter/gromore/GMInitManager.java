/*
 * Initializes the ad SDK for the mediation layer, but only once the user's ad consent is recorded.
 * Success is reported only when the SDK says setup worked; without consent or after a failed setup
 * no callback is made. getNetworkSdkVersion reports the version from the SDK config.
 */
package com.bririvan.sdk.adapter.gromore;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.bririvan.sdk.adapter.DMSdkManager;
import com.bririvan.sdk.platform.DMAdSdk;
import com.evbetor.ugnix.ads.AdConsent;

import java.util.Map;

/**
 * @description 初始化管理器
 */
public class GMInitManager extends MediationCustomInitLoader {
    @Override
    public void initializeADN(Context context, MediationCustomInitConfig mediationCustomInitConfig, Map<String, Object> map) {
        if (!AdConsent.INSTANCE.accepted(context)) {return;}
        DMSdkManager.getInstance().initSdk(context, map);
        if (DMAdSdk.getInstance().isInitSuccess()) {
            callInitSuccess();
        }
    }

    @Override
    public String getNetworkSdkVersion() {
        return DMAdSdk.config().getSdkVersion();
    }
}
