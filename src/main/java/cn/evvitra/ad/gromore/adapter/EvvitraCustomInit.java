/*
 * Bridges a mediation SDK's custom-network init hook to EvvitraSDk, and only runs when the user
 * has given ad consent. On the first call it builds an SDK config from the mediation app id and
 * key. That config carries a privacy controller that passes on the OAID and answers false to every
 * capability query. Once consent is given and the application context is an Application, success
 * is reported. It also exposes the SDK version and a lenient string-to-int helper that the loaders
 * use for error codes.
 */
package cn.evvitra.ad.gromore.adapter;

import android.app.Application;
import android.content.Context;

import cn.evvitra.ad.inland.base.util.init.EvvitraPrivateController;
import cn.evvitra.ad.inland.base.util.init.EvvitraSdkConfig;
import cn.evvitra.ad.inland.core.init.EvvitraSDk;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.evbetor.ugnix.ads.AdConsent;
import com.evbetor.ugnix.ads.AdDeviceIdentity;

import java.util.Map;

public class EvvitraCustomInit extends MediationCustomInitLoader {

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig adnConfig, Map<String, Object> extras) {
        // Without consent the method returns silently, reporting neither success nor failure, so
        // the mediation layer is left waiting on this network.
        if (!AdConsent.INSTANCE.accepted(context)) {
            return;
        }
        // isInit() comes from the base class; once it reports true, later calls skip straight to
        // callInitSuccess.
        if (!isInit()) {
            Context ctx = context.getApplicationContext();
            // EvvitraSDk.init takes an Application; any other application context ends the call with
            // neither success nor failure reported.
            if (!(ctx instanceof Application)) {
                return;
            }
            EvvitraPrivateController controller = new EvvitraPrivateController() {
                @Override
                public String getOaid() {
                    // A null OAID is replaced by an empty string so the SDK always receives a
                    // non-null value.
                    String id = AdDeviceIdentity.INSTANCE.getOaid();
                    return id
                            == null ? "" : id;
                }
                @Override
                public boolean isCanUseMacAddress() {
                    // Every capability flag in this controller returns false, so the SDK is told
                    // it may use none of these device signals.
                    return false;
                }
                @Override
                public boolean isCanUsePhoneState() {
                    return false;
                }
                @Override
                public boolean isCanUseLocation() {
                    return false;
                }
                @Override
                public boolean isCanUseAndroidId() {
                    return false;
                }
                @Override
                public boolean isCanUseGaid() {
                    return false;
                }
                @Override
                public boolean isCanUseImsi() {
                    return false;
                }
                @Override
                public boolean isCanReadAppList() {
                    return false;
                }
                @Override
                public boolean canUseStoragePermission() {
                    return false;
                }
                @Override
                public boolean isCanUsePermissionRecordAudio() {
                    return false;
                }
                @Override
                public boolean isCanUseWifiState() {
                    return false;
                }
            };

            EvvitraSdkConfig sdkConfig = new EvvitraSdkConfig.Builder()
                    .setAppId(adnConfig.getAppId())
                    .setAppKey(adnConfig.getAppKey())
                    .setEnableLog(false)
                    .setPrivateController(controller)
                    .build();

            // Success is reported right after init returns; the code does not wait for any
            // completion signal from EvvitraSDk.
            EvvitraSDk.init((Application)ctx,sdkConfig);
        }
        callInitSuccess();
    }

    @Override
    public String getNetworkSdkVersion() {
        return EvvitraSDk.getSdkVersionName();
    }

    /**
     * 转换数字，用于代码位错误返回等，无法解析时返回 -1
     */
    public static int transferInt(String num) {
        // Any unparseable input, including null (Integer.parseInt throws NumberFormatException for
        // it), leaves the default; for example "40001" gives 40001 and "E01" gives -1.
        int number = -1;
        try {
            number = Integer.parseInt(num);
        } catch (NumberFormatException e) {
        }
        return number;
    }
}
