/*
 * Stand-in for the WeChat app (package com.tencent.mm), which the real WeChat OpenSDK talks to and which is
 * absent here. install() makes the SDK find WeChat installed in the way the SDK checks it; answerPending() plays
 * WeChat's part for every request the SDK sent since the last call and answers through the app's
 * .wxapi.WXEntryActivity or .wxapi.WXPayEntryActivity in the SDK's own message format. Runs under Robolectric.
 */
package wechat;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowInstrumentation;

public final class WechatAppStandIn {
    private static final String WECHAT = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
    /** The openid of the stand-in's WeChat user, the middle part of each auth code; install() resets it. */
    public static String openId;
    /** Error code for the next answer only (e.g. BaseResp.ErrCode.ERR_USER_CANCEL or ERR_AUTH_DENIED). */
    public static Integer nextErrCode;
    /** Requests that reached WeChat since the last answerPending, in order. */
    static final List<BaseReq> received = new ArrayList<>();

    private WechatAppStandIn() {}

    /** Registers WeChat with the package manager and its provider; call it once per test, before the knobs. */
    public static void install(Application application) throws ReflectiveOperationException {
        openId = "wx_standin_user";
        nextErrCode = null;
        received.clear();
        PackageInfo info = new PackageInfo();
        info.packageName = WECHAT;
        // The SDK accepts only WeChat's signing certificate, which it carries as its own constant.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        info.signatures = new Signature[] {new Signature((String) certificate.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = WECHAT;
        info.applicationInfo.metaData = new Bundle();
        // getWXAppSupportAPI reads this: the newest feature level the SDK names, so every request is supported.
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SUPPORTED_GETA8KEY);
        // Pay requests go to the activity named here; this WeChat takes them at its message entry too.
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", ConstantsAPI.WXApp.WXAPP_MSG_ENTRY_CLASSNAME);
        Shadows.shadowOf(application.getPackageManager()).installPackage(info);
        // Mini-program and business-view requests are queries on WeChat's provider.
        Robolectric.buildContentProvider(WechatProvider.class).create("com.tencent.mm.sdk.comm.provider");
        // Auth and pay requests are activity starts aimed at WeChat; they stay on Robolectric's started-activity list.
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                if (intent.getComponent() == null || !WECHAT.equals(intent.getComponent().getPackageName())) return null;
                // Read at once: Robolectric's PendingIntents reuse one intent object for later sends.
                Bundle extras = intent.getExtras();
                int type = extras.getInt("_wxapi_command_type");
                if (type == ConstantsAPI.COMMAND_SENDAUTH) received.add(new SendAuth.Req(extras));
                if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    PayReq pay = new PayReq();
                    pay.fromBundle(extras);
                    received.add(pay);
                }
                return null;
            }
        });
    }

    /** Answers every request sent to WeChat since the last call, in the order sent, and returns how many there were. */
    public static int answerPending(Application application) {
        List<BaseReq> requests = new ArrayList<>(received);
        received.clear();
        for (BaseReq request : requests) answer(application, request);
        return requests.size();
    }

    private static void answer(Application application, BaseReq request) {
        int error = nextErrCode != null ? nextErrCode : BaseResp.ErrCode.ERR_OK;
        nextErrCode = null;
        // Billing answers unpaid: only the backend stand-in's markCleanCardOrderPaid pays an order.
        if (request instanceof PayReq && error == BaseResp.ErrCode.ERR_OK) error = BaseResp.ErrCode.ERR_USER_CANCEL;
        BaseResp response;
        if (request instanceof SendAuth.Req auth) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.state = auth.state;
            // The code the backend stand-in accepts: this user's openid and a fresh nonce.
            if (error == BaseResp.ErrCode.ERR_OK) resp.code = "wxcode:" + openId + ":" + UUID.randomUUID();
            response = resp;
        } else if (request instanceof PayReq pay) {
            PayResp resp = new PayResp();
            resp.prepayId = pay.prepayId;
            resp.extData = pay.extData;
            response = resp;
        } else if (request instanceof WXLaunchMiniProgram.Req mini) {
            WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
            resp.extMsg = mini.extData;
            response = resp;
        } else {
            WXOpenBusinessView.Req view = (WXOpenBusinessView.Req) request;
            WXOpenBusinessView.Resp resp = new WXOpenBusinessView.Resp();
            resp.businessType = view.businessType;
            resp.extMsg = view.extInfo;
            response = resp;
        }
        response.errCode = error;
        response.transaction = request.transaction;
        Bundle bundle = new Bundle();
        response.toBundle(bundle);
        // handleIntent takes only intents that carry WeChat's token marker.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = application.getPackageName();
        // Left empty, the SDK's sender aims at the app's .wxapi.WXEntryActivity.
        if (request instanceof PayReq) args.targetClassName = application.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        // Started directly, not through a PendingIntent, whose intent Robolectric would share between answers.
        args.launchMode = 0;
        // The SDK's own sender adds the _mmessage_* extras and the checksum that handleIntent verifies, from WeChat's package.
        MMessageActV2.send(new ContextWrapper(application) {
            @Override
            public String getPackageName() {
                return WECHAT;
            }
        }, args);
    }
}
