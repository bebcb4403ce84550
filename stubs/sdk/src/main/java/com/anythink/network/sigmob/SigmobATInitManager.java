// Stand-in for the Taku/AnyThink SDK (Sigmob adapter, com.anythink.network.sigmob.SigmobATInitManager): keeps the privacy
// controller the app installs for that network.
package com.anythink.network.sigmob;

import com.sigmob.windad.WindCustomController;

public class SigmobATInitManager {
    private static final SigmobATInitManager INSTANCE = new SigmobATInitManager();
    private WindCustomController controller;

    public static SigmobATInitManager getInstance() {
        return INSTANCE;
    }

    public void setWindCustomController(WindCustomController controller) {
        this.controller = controller;
    }
}
