// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager):
// the mediation side of a loaded feed ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationNativeManager extends MediationBaseManager {
    /** True when the ad comes rendered (express); false when the app lays it out from its fields. */
    boolean isExpress();
}
