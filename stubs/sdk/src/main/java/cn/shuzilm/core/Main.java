// Stand-in for the Shumeng (数字联盟) trusted-ID SDK's entry class: derives the device id from the device's own data, reports nothing.
package cn.shuzilm.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class Main {
    private static volatile String apiKey;

    private Main() {}

    public static void init(Context context, String key, boolean collect) {
        apiKey = key;
    }

    /** Answers on a worker thread, as the SDK does; null while no key was given to init. */
    public static void getQueryID(Context context, String channel, String message, boolean cached, Listener listener) {
        Context app = context.getApplicationContext();
        new Thread(() -> listener.handler(apiKey == null || apiKey.isEmpty() ? null : deviceId(app))).start();
    }

    public static String getVersion() {
        return "standin-1.0";
    }

    /** Hex SHA-256 of the Android ID, hardware and package: stable per device and app, changing with the key. */
    private static String deviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = androidId + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + context.getPackageName() + "|" + apiKey;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
