// Stand-in for the ToBid/WindMill SDK's app details of a download ad (name, version, developer and
// the privacy, permission and feature links the ad must show).
package com.windmill.sdk.models;

public class AppInfo {
    private final String appName;
    private final String appVersion;
    private final String developerName;
    private final String privacyUrl;
    private final String permissionInfoUrl;
    private final String functionDescUrl;
    private final String permissionInfo;

    public AppInfo(String appName, String appVersion, String developerName, String privacyUrl,
                   String permissionInfoUrl, String functionDescUrl, String permissionInfo) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.developerName = developerName;
        this.privacyUrl = privacyUrl;
        this.permissionInfoUrl = permissionInfoUrl;
        this.functionDescUrl = functionDescUrl;
        this.permissionInfo = permissionInfo;
    }

    public String getAppName() { return appName; }
    public String getAppVersion() { return appVersion; }
    public String getDeveloperName() { return developerName; }
    public String getPrivacyUrl() { return privacyUrl; }
    public String getPermissionInfoUrl() { return permissionInfoUrl; }
    public String getFunctionDescUrl() { return functionDescUrl; }
    public String getPermissionInfo() { return permissionInfo; }
}
