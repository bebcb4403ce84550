// Stand-in for the Taku/AnyThink SDK (Pangle/CSJ adapter, com.anythink.network.toutiao.TTATInitManager): keeps the privacy
// controller the app installs for that network.
package com.anythink.network.toutiao;

import com.bytedance.sdk.openadsdk.TTCustomController;

public class TTATInitManager {
    private static final TTATInitManager INSTANCE = new TTATInitManager();
    private TTCustomController controller;

    public static TTATInitManager getInstance() {
        return INSTANCE;
    }

    /** Takes the CSJ SDK's privacy controller (from the GroMore/CSJ stand-in). */
    public void setTtCustomController(TTCustomController controller) {
        this.controller = controller;
    }
}
