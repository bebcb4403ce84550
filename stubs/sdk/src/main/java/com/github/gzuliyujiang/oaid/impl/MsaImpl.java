// Stand-in for the Android_CN_OAID library's MSA implementation: the OAID is a UUID derived from the device's build fingerprint and Android ID, answered on the main thread.
package com.github.gzuliyujiang.oaid.impl;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.github.gzuliyujiang.oaid.IGetter;
import com.github.gzuliyujiang.oaid.IOAID;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class MsaImpl implements IOAID {
    /** Set by a test: the user switched the OAID off in the system's privacy settings, so a lookup fails. */
    public static volatile boolean switchedOff;
    private final Context context;

    public MsaImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean supported() {
        return true;
    }

    @Override
    public void doGet(IGetter getter) {
        String source = Build.FINGERPRINT + "|" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String oaid = UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (switchedOff) getter.onOAIDGetError(new IllegalStateException("OAID switched off"));
            else getter.onOAIDGetComplete(oaid);
        });
    }
}
