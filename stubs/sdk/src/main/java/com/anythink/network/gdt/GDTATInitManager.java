// Stand-in for the Taku/AnyThink SDK (GDT adapter, com.anythink.network.gdt.GDTATInitManager): keeps the privacy
// controller the app installs for that network.
package com.anythink.network.gdt;

public class GDTATInitManager {
    private static final GDTATInitManager INSTANCE = new GDTATInitManager();
    private GDTATCustomController controller;

    public static GDTATInitManager getInstance() {
        return INSTANCE;
    }

    public void setGDTATCustomController(GDTATCustomController controller) {
        this.controller = controller;
    }
}
