// Stand-in for the Tencent DataNexus SDK's PrivateController: the app overrides what the SDK may collect.
package com.qq.gdt.action;

public abstract class PrivateController {
    public abstract String getDevImei();

    public abstract boolean isCanUsePhoneState();
}
