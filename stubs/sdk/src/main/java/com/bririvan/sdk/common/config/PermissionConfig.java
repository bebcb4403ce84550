package com.bririvan.sdk.common.config;

/**
 * Stand-in for the Domob ad SDK's privacy settings: the app answers which device data the SDK may
 * read.
 */
public abstract class PermissionConfig {
    public abstract boolean isCanGetLocation();

    public abstract boolean isCanGetPhoneState();

    public abstract boolean isCanUseStorage();

    public abstract boolean isCanGetAppList();

    public abstract boolean isCanGetAndroidId();

    public abstract boolean isCanGetOAID();

    public abstract boolean isUsePersonalRecommend();

    public abstract String getAndroidId();

    public abstract String getOAID();
}
