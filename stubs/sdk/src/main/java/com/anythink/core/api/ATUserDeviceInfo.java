// Stand-in for the Taku/AnyThink SDK (com.anythink.core.api.ATUserDeviceInfo): holds the device ids the app hands over.
package com.anythink.core.api;

public class ATUserDeviceInfo {
    private String devOaid;

    public void setDevOaid(String oaid) {
        devOaid = oaid;
    }
}
