// Stand-in for the ToBid/WindMill SDK's device-data controller: the app overrides what the SDK may
// read; the defaults are the SDK's own when the app says nothing.
package com.windmill.sdk;

public abstract class WMCustomController {
    public boolean isCanUseLocation() { return true; }
    public String getAndroidId() { return null; }
    public String getDevOaid() { return null; }
    public boolean isCanUseAppList() { return true; }
    public boolean isCanUseWriteExternal() { return true; }
    public boolean isCanUseSensor() { return true; }
    public String getDevSimOperatorCode() { return null; }
    public String getDevSimOperatorName() { return null; }
    public boolean isCanUseAndroidId() { return true; }
    public boolean isCanUseOaid() { return true; }
    public boolean isCanUsePermissionRecordAudio() { return true; }
    public boolean isCanUseSimOperator() { return true; }
    public boolean isCanUseSpaceSize() { return true; }
}
