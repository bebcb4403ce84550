package com.bytedance.msdk.adapter.beizi;

import android.content.Context;
import android.util.Log;

import com.beizi.fusion.BeiZis;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.Map;

/**
 * GroMore's init step for the BeiZi network: starts the SDK through BeiZiInitManager with the app
 * id GroMore holds for the network, so that the reward loader's requests, which wait for that
 * init, can go out. Success is reported once the SDK is ready; a failure only logs, and GroMore
 * keeps the network out of the waterfall.
 */
public final class BeiZiCustomInitLoader extends MediationCustomInitLoader {
    @Override
    public void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> extras) {
        BeiZiInitManager.getInstance().init(context, config.getAppId(), new BeiZiInitManager.Listener() {
            @Override
            public void success() {
                callInitSuccess();
            }

            @Override
            public void fail(int code, String message) {
                Log.w("BeiZiAdapter", "Init failed: " + code + " " + message);
            }
        });
    }

    @Override
    public String getNetworkSdkVersion() {
        return BeiZis.getSdkVersion();
    }
}
