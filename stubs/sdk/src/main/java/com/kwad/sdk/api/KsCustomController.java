// Stand-in for the Kuaishou ad SDK's privacy controller (com.kwad.sdk.api.KsCustomController), which the
// Taku Kuaishou adapter takes: the app's answers on which device data Kuaishou may use.
package com.kwad.sdk.api;

public abstract class KsCustomController {
    public abstract String getImei();

    public abstract String getAndroidId();

    public abstract boolean canReadLocation();

    public abstract boolean canUseStoragePermission();

    public abstract String getOaid();

    public abstract boolean canReadInstalledPackages();

    public abstract boolean canUseMacAddress();

    public abstract boolean canUsePhoneState();

    public abstract boolean canUseOaid();
}
