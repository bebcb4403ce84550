// Stand-in for the Taku/AnyThink SDK (Pangle/CSJ adapter, com.anythink.network.toutiao.TTATInitManager): keeps the privacy
// controller the app installs for that network.
package com.anythink.network.toutiao;

public class TTATInitManager {
    private static final TTATInitManager INSTANCE = new TTATInitManager();
    private Object controller;

    public static TTATInitManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the CSJ SDK's com.bytedance.sdk.openadsdk.TTCustomController; typed as Object because that
     * class belongs to the GroMore/CSJ stand-in, so the two stand-ins build apart.
     */
    public void setTtCustomController(Object controller) {
        this.controller = controller;
    }
}
