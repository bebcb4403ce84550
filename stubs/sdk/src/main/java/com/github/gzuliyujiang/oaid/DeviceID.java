// Stand-in for the Android_CN_OAID library's entry class: picks the device's OAID service, here always the MSA one.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

import com.github.gzuliyujiang.oaid.impl.MsaImpl;

public final class DeviceID {
    private DeviceID() {}

    public static IOAID with(Context context) {
        return new MsaImpl(context.getApplicationContext());
    }
}
