/*
 * Receives a permission result as a granted list and a denied list, each with a flag.
 */
package com.bririvan.sdk.permission;

import java.util.List;

public interface PermissionResultListener {
    void onGranted(List<String> permissions, boolean all);
    void onDenied(List<String> permissions, boolean never);
}
