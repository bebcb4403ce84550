// Stand-in for the Taku/AnyThink SDK (Baidu adapter, com.anythink.network.baidu.BaiduATInitManager): keeps the privacy
// controller the app installs for that network.
package com.anythink.network.baidu;

public class BaiduATInitManager {
    private static final BaiduATInitManager INSTANCE = new BaiduATInitManager();
    private BaiduATCustomController controller;

    public static BaiduATInitManager getInstance() {
        return INSTANCE;
    }

    public void setBaiduATCustomController(BaiduATCustomController controller) {
        this.controller = controller;
    }
}
