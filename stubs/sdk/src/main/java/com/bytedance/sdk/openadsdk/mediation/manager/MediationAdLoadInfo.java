// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo):
// how one network answered one load.
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationAdLoadInfo {
    private final String adnName;
    private final String mediationRit;
    private final String adType;
    private final int errCode;
    private final String errMsg;

    public MediationAdLoadInfo(String adnName, String mediationRit, String adType, int errCode, String errMsg) {
        this.adnName = adnName;
        this.mediationRit = mediationRit;
        this.adType = adType;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getAdnName() {
        return adnName;
    }

    public String getMediationRit() {
        return mediationRit;
    }

    public String getAdType() {
        return adType;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
