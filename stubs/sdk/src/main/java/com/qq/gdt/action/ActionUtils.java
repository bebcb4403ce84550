// Stand-in for the Tencent DataNexus SDK's ActionUtils: login and register reports are kept in GDTAction's call list.
package com.qq.gdt.action;

public final class ActionUtils {
    private ActionUtils() {}

    public static void onLogin(String method, boolean success) { GDTAction.record("login " + method + " " + success); }

    public static void onRegister(String method, boolean success) { GDTAction.record("register " + method + " " + success); }
}
