// Stand-in for the Taku/AnyThink SDK (GDT adapter, com.anythink.network.gdt.GDTATCustomController): the
// app's answers on which device data the GDT network may use.
package com.anythink.network.gdt;

public abstract class GDTATCustomController {
    public abstract boolean isCanUseDeviceId();

    public abstract boolean getAgreePrivacyStrategy();

    public abstract boolean isCanUseAndroidId();

    public abstract boolean isCanUseMacAddress();
}
