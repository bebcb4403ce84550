// Stand-in for the Aliyun device-risk SDK's SecurityDevice: computes the device token from device data, sends nothing.
package net.security.device.api;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public final class SecurityDevice {
    public static final int NO_IDENTIFY_DEVICE_DATA = 1;
    public static final int NO_EXTRA_DEVICE_DATA = 2;
    /** Result codes as the app reads them: 10000 success, anything else a failure. */
    public static final int SUCCESS = 10000;
    public static final int INVALID_APP_KEY = 10001;
    public static final int NOT_INITIALIZED = 10002;

    private static final SecurityDevice INSTANCE = new SecurityDevice();
    private volatile Context context;
    private volatile String appKey;

    private SecurityDevice() {}

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    /** Finishes on a worker thread, as the SDK does; a blank app key is refused. */
    public void initWithOptions(Context context, String appKey, Map<String, String> options, SecurityInitListener listener) {
        boolean valid = appKey != null && !appKey.trim().isEmpty();
        if (valid) {
            this.context = context.getApplicationContext();
            this.appKey = appKey;
        }
        new Thread(() -> listener.onInitFinish(valid ? SUCCESS : INVALID_APP_KEY)).start();
    }

    public SecurityToken getDeviceToken(String bizId) {
        if (context == null) return new SecurityToken(NOT_INITIALIZED, null);
        String source = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.SDK_INT + "|"
            + context.getPackageName() + "|" + appKey + "|" + bizId;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
            return new SecurityToken(SUCCESS, Base64.encodeToString(digest, Base64.NO_WRAP | Base64.URL_SAFE));
        } catch (Exception e) {
            return new SecurityToken(NOT_INITIALIZED, null);
        }
    }
}
