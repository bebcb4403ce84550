// Stand-in for the Taku/AnyThink SDK (Kuaishou adapter, com.anythink.network.ks.KSATInitManager): keeps the privacy
// controller the app installs for that network.
package com.anythink.network.ks;

public class KSATInitManager {
    private static final KSATInitManager INSTANCE = new KSATInitManager();
    private KSATCustomController controller;

    public static KSATInitManager getInstance() {
        return INSTANCE;
    }

    public void setKSATCustomController(KSATCustomController controller) {
        this.controller = controller;
    }
}
