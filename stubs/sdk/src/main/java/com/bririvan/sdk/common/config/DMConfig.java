package com.bririvan.sdk.common.config;

/**
 * Stand-in for the Domob ad SDK's init settings.
 */
public class DMConfig {
    private PermissionConfig permissionConfig;

    public void setPermission(PermissionConfig permissionConfig) {
        this.permissionConfig = permissionConfig;
    }

    public PermissionConfig getPermissionConfig() {
        return permissionConfig;
    }
}
