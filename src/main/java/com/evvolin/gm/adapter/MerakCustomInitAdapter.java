package com.evvolin.gm.adapter;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.evvolin.ssp.open.UBiXAdPrivacyManager;
import com.evvolin.ssp.open.UBiXAdSetting;
import com.evvolin.ssp.open.UBiXInitManger;
import com.evbetor.ugnix.ads.AdConsent;
import com.evbetor.ugnix.ads.AdDeviceIdentity;

import java.util.Map;

public class MerakCustomInitAdapter extends MediationCustomInitLoader {
    private Context context;
    @Override
    public void initializeADN(Context context, MediationCustomInitConfig mediationCustomInitConfig, Map<String, Object> map) {
        // Without consent this returns without calling callInitSuccess, and context stays null.
        if (!AdConsent.INSTANCE.accepted(context)) {
            return;
        }
        this.context = context.getApplicationContext();
        // Every device-data permission below is off. The OAID is passed in by the app instead, as
        // an empty string when none is available.
        String oaid = AdDeviceIdentity.INSTANCE.getOaid();
        //SDK隐私配置信息
        UBiXAdPrivacyManager privacyManager=new UBiXAdPrivacyManager.Builder()
                //Sets whether to allow access app list
                .setCanGetAppList(false)
                //Sets whether to allow access location info
                .setCanUseLocation(false)
                //Sets whether to allow access wifi state
                .setCanUseWifiState(false)
                //Sets whether to allow access external storage
                .setCanUseWriteExternal(false)
                //Sets whether to allow access mac address
                .setCanUseMacAddress(false)
                //Sets whether to allow access android id
                .setCanUseAndroidId(false)
                //Sets whether to allow access oaid
                .setCanUseOaid(false)
                //Sets whether to allow access phone state
                .setCanUsePhoneState(false)
                //Set access oaid
                .setDevOaid(oaid==null?"":oaid)
                .setPersonalizedState(1)
                .setProgrammaticRecommendState(false)
                .build();
        UBiXInitManger initManager= UBiXInitManger.getInstance(this.context);
        UBiXAdSetting adSetting=new UBiXAdSetting.Builder().setPrivacyManager(privacyManager)
                .build();
        // The SDK is launched with these privacy settings before init success is reported.
        initManager.launchSDK(mediationCustomInitConfig.getAppId(),adSetting);
        callInitSuccess();
    }

    @Override
    public String getNetworkSdkVersion() {
        // Before a consented init has stored a context, a fixed version string is returned.
        if (context ==null) {
            return "2.10.1.11";
        }
        return UBiXInitManger.getInstance(context).getSdkVersion();
    }
}
