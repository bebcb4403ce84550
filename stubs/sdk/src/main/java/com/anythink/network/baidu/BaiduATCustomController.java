// Stand-in for the Taku/AnyThink SDK (Baidu adapter, com.anythink.network.baidu.BaiduATCustomController):
// the app's answers on which device data the Baidu network may use.
package com.anythink.network.baidu;

public abstract class BaiduATCustomController {
    public abstract boolean getPermissionRunningApp();

    public abstract boolean getPermissionDeviceInfo();

    public abstract boolean getPermissionAppList();

    public abstract boolean getPermissionReadDeviceID();

    public abstract boolean getPermissionLocation();

    public abstract boolean getPermissionOAID();

    public abstract boolean getPermissionAppUpdate();

    public abstract boolean getPermissionStorage();
}
