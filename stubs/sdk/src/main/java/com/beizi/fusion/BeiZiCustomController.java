package com.beizi.fusion;

import com.beizi.ad.model.BeiZiLocation;

/**
 * Stand-in for the BeiZi ad SDK's privacy controller: the app answers which device data the SDK
 * may read.
 */
public abstract class BeiZiCustomController {
    public abstract boolean isCanUseLocation();

    public abstract BeiZiLocation getLocation();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseAppList();

    public abstract boolean forbidSensor();

    public abstract boolean isCanUseOaid();

    public abstract String getDevOaid();

    public abstract boolean isCanUseAndroidId();

    public abstract String getAndroidId();

    public abstract boolean isCanUseGaid();
}
