// Stand-in for the Ocean Engine AppConvert SDK (com.bytedance.ads.convert.depend.CustomAndroidIDCallback):
// the app's answer when the SDK asks for the Android ID.
package com.bytedance.ads.convert.depend;

public interface CustomAndroidIDCallback {
    String getAndroidId();
}
