// Stand-in for the Sigmob SDK's privacy controller (com.sigmob.windad.WindCustomController), which the
// Taku Sigmob adapter takes: the app's answers on which device data Sigmob may use.
package com.sigmob.windad;

public abstract class WindCustomController {
    public abstract String getAndroidId();

    public abstract String getDevOaid();

    public abstract boolean isCanUseAppList();

    public abstract boolean isCanUseAndroidId();

    public abstract boolean isCanUseOaid();

    public abstract boolean isCanUseLocation();
}
