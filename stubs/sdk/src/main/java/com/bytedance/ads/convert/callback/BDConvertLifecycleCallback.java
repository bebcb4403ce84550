// Stand-in for the Ocean Engine AppConvert SDK (com.bytedance.ads.convert.callback.BDConvertLifecycleCallback).
package com.bytedance.ads.convert.callback;

public interface BDConvertLifecycleCallback {
    void onInitSuccess();

    void onInitFailure(int reason, Throwable throwable);

    void onEventSendSuccess(String eventName, String requestId);

    void onEventSendFailure(String eventName, int reason, String requestId, Throwable throwable);

    void onOtherError(int reason, Throwable throwable);
}
