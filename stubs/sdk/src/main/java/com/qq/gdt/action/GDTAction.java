// Stand-in for the Tencent DataNexus (GDT user-action) SDK's GDTAction: keeps what the app hands it, sends nothing.
package com.qq.gdt.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GDTAction {
    /** Every call the SDK was given, in order, with its values (the read-back surface). */
    private static final List<String> CALLS = new CopyOnWriteArrayList<>();
    private static PrivateController privateController;

    private GDTAction() {}

    /** Init result callback (the SDK's obfuscated name, as the app spells it). */
    public interface a_2 {
        void a();

        void a(String message);
    }

    public static void setPrivateController(PrivateController controller) { privateController = controller; }

    public static PrivateController getPrivateController() { return privateController; }

    public static void setAnidEnable(boolean enable) { record("anidEnable " + enable); }

    public static void setAutoStartEnable(boolean enable) { record("autoStartEnable " + enable); }

    /** Keeps the configuration; initialization always succeeds, answered on the main thread as the SDK does. */
    public static void init(Context context, String userActionSetId, String secretKey, ChannelType channel, String channelId, a_2 callback) {
        record("init " + userActionSetId + " " + channel + " " + channelId);
        new Handler(Looper.getMainLooper()).post(callback::a);
    }

    public static void start() { record("start"); }

    public static void setUserUniqueId(String userId) { record("userUniqueId " + userId); }

    public static void logAction(String action) { record("action " + action); }

    static void record(String call) { CALLS.add(call); }

    /** The calls kept so far, oldest first. */
    public static List<String> getCalls() { return CALLS; }
}
