// Stand-in for the Taku/AnyThink SDK (Kuaishou adapter, com.anythink.network.ks.KSATCustomController): the
// app's answers on which device data the Kuaishou network may use.
package com.anythink.network.ks;

import com.kwad.sdk.api.KsCustomController;

public abstract class KSATCustomController {
    public abstract boolean getCanReadICCID();

    public abstract boolean getCanReadMacAddress();

    public abstract boolean getCanReadNearbyWifiList();

    public abstract KsCustomController getKsCustomeController();
}
