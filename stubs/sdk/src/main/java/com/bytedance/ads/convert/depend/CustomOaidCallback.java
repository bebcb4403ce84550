// Stand-in for the Ocean Engine AppConvert SDK (com.bytedance.ads.convert.depend.CustomOaidCallback):
// the app's answer when the SDK asks for the OAID.
package com.bytedance.ads.convert.depend;

public interface CustomOaidCallback {
    String getOaid();
}
