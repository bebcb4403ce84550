// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.ComplianceInfo): the download-app
// disclosure of a feed ad. Placeholder ads advertise no app, so none is ever made.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public final class ComplianceInfo {
    private ComplianceInfo() {}

    public String getAppName() {
        return null;
    }

    public String getAppVersion() {
        return null;
    }

    public String getDeveloperName() {
        return null;
    }

    public String getPrivacyUrl() {
        return null;
    }

    public String getPermissionUrl() {
        return null;
    }

    public String getFunctionDescUrl() {
        return null;
    }

    public Map<String, String> getPermissionsMap() {
        return null;
    }
}
