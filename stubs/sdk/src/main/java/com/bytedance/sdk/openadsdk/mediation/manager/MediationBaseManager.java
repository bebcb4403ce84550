// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager):
// the mediation side of one loaded ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.List;

public interface MediationBaseManager {
    boolean isReady();

    void destroy();

    MediationAdEcpmInfo getShowEcpm();

    MediationAdEcpmInfo getBestEcpm();

    List<MediationAdEcpmInfo> getCacheList();

    List<MediationAdLoadInfo> getAdLoadInfo();

    void onPause();

    void onResume();
}
