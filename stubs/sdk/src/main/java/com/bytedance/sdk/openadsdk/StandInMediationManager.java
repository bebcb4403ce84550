// Stand-in for the CSJ/GroMore SDK: the mediation manager behind every loaded stand-in ad.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Every stand-in ad is served by the "pangle" network for the requested code id, with one request
 * id and a fixed price per ad type (yuan cents per thousand), so the app can report ecpm on.
 */
final class StandInMediationManager implements MediationNativeManager {
    private final String codeId;
    private final String adType;
    private final boolean fullScreen;
    private final MediationAdEcpmInfo info;
    private boolean shown;
    private boolean destroyed;

    StandInMediationManager(AdSlot slot, String adType, int ritType, String ecpm, boolean fullScreen) {
        this.codeId = slot.getCodeId();
        this.adType = adType;
        this.fullScreen = fullScreen;
        MediationAdSlot mediation = slot.getMediationAdSlot();
        this.info = new MediationAdEcpmInfo("pangle", codeId, UUID.randomUUID().toString(), ecpm,
                String.valueOf(ritType), mediation == null ? null : mediation.getScenarioId());
    }

    void markShown() {
        shown = true;
    }

    boolean isDestroyed() {
        return destroyed;
    }

    /** A full-screen ad is ready once, until it is shown; any ad stops being ready when destroyed. */
    @Override
    public boolean isReady() {
        return !destroyed && !(fullScreen && shown);
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    /** The price of the shown ad is known only once it has been shown. */
    @Override
    public MediationAdEcpmInfo getShowEcpm() {
        return shown ? info : null;
    }

    @Override
    public MediationAdEcpmInfo getBestEcpm() {
        return info;
    }

    @Override
    public List<MediationAdEcpmInfo> getCacheList() {
        return isReady() ? Collections.singletonList(info) : Collections.emptyList();
    }

    @Override
    public List<MediationAdLoadInfo> getAdLoadInfo() {
        return Collections.singletonList(new MediationAdLoadInfo("pangle", codeId, adType, 0, ""));
    }

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}

    /** Feed ads are self-rendered from their fields. */
    @Override
    public boolean isExpress() {
        return false;
    }
}
