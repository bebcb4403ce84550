// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo):
// the download-app details a custom native adapter hands to the mediation.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.Map;

public final class MediationNativeAdAppInfo {
    /**
     * This stub only stores these values and has no getters, unlike the SDK class, which the
     * mediation reads them from.
     */
    private String appName;
    private String versionName;
    private String authorName;
    private long packageSizeBytes;
    private String privacyAgreement;
    private String permissionsUrl;
    private String functionDescUrl;
    private Map<String, Object> appInfoExtra;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setPackageSizeBytes(long packageSizeBytes) {
        this.packageSizeBytes = packageSizeBytes;
    }

    public void setPrivacyAgreement(String privacyAgreement) {
        this.privacyAgreement = privacyAgreement;
    }

    public void setPermissionsUrl(String permissionsUrl) {
        this.permissionsUrl = permissionsUrl;
    }

    public void setFunctionDescUrl(String functionDescUrl) {
        this.functionDescUrl = functionDescUrl;
    }

    public void setAppInfoExtra(Map<String, Object> appInfoExtra) {
        this.appInfoExtra = appInfoExtra;
    }
}
