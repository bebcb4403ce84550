/*
 * Bridges a mediation framework's custom banner slot to a UBiX banner manager. load checks consent
 * on the calling thread. On a pool thread it then creates the manager, registers a listener that
 * forwards load, click, exposure and close events to the mediation callbacks, and starts loading.
 * That load step and onDestroy share the adapter's own monitor, and the destroyed flag decides
 * which of them wins. isReadyCondition and getAdView read the manager once it exists, and
 * receiveBidResult passes win or loss results on to it.
 */
package com.evvolin.gm.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.evvolin.ssp.open.AdError;
import com.evvolin.ssp.open.banner.UBiXBannerAdListener;
import com.evvolin.ssp.open.banner.UBiXBannerManager;
import com.evvolin.ssp.open.manager.UBiXAdManager;
import com.evbetor.ugnix.ads.AdConsent;

import java.util.Map;

public class MerakCustomBannerAdapter extends MediationCustomBannerLoader {
    /**
     * Stays null until the pool-thread load for sub-type 3 runs. After that, the readiness, view,
     * bid and destroy calls read it.
     */
    private UBiXBannerManager uBiXBannerManager;
    /**
     * onDestroy sets this under the adapter's monitor. A load that reaches the lock afterwards
     * returns without creating a manager.
     */
    private boolean destroyed;

    @Override
    public void load(Context context, AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        // Without consent the load fails at once with code -1 and no work is queued.
        if (!AdConsent.INSTANCE.accepted(context)) {
            callLoadFail(-1, "Privacy consent required");
            return;
        }
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // Only sub-type 3 is handled; any other value ends in callLoadFail with code 0.
                if (mediationCustomServiceConfig.getSubAdtype() == 3) {
                    // Holding the monitor ties creation and loading to onDestroy. Either destroy
                    // sees the manager and destroys it, or this block sees destroyed and stops
                    // before creating one.
                    synchronized (MerakCustomBannerAdapter.this) {
                    if (destroyed) {
                        return;
                    }
                    uBiXBannerManager = UBiXAdManager.createBannerAd();
                    uBiXBannerManager.loadBannerAd(context.getApplicationContext(), mediationCustomServiceConfig.getADNNetworkSlotId(), new UBiXBannerAdListener() {
                        @Override
                        public void onAdLoadSucceed() {
                            Log.i(getClass().getName(), "onAdLoadSuccess");
                            // When the bidding type is 1, the manager's price is passed with the
                            // success callback. Otherwise success carries no price.
                            if (isClientBidding()) {
                                callLoadSuccess(uBiXBannerManager.getPrice());
                            } else {
                                callLoadSuccess();
                            }
                        }

                        @Override
                        public void onAdLoadFailed(AdError adError) {
                            Log.i(getClass().getName(), "onAdLoadFailed "+adError.getErrorMessage());
                            callLoadFail(adError.getErrorCode(),adError.getErrorMessage());
                        }

                        @Override
                        public void onAdClicked() {
                            Log.i(getClass().getName(), "onAdClicked");
                            callBannerAdClick();
                        }

                        @Override
                        public void onAdExposed() {
                            Log.i(getClass().getName(), "onAdExposed");
                            callBannerAdShow();
                        }

                        @Override
                        public void onAdExposeFailed(AdError adError) {
                            Log.i(getClass().getName(), "onAdExposeFailed"+adError.getErrorMessage());
                            // A failed exposure is reported to the mediation side as a close.
                            callBannerAdClosed();
                        }

                        @Override
                        public void onAdClosed() {
                            Log.i(getClass().getName(), "onAdClosed");
                            callBannerAdClosed();
                        }
                    });
                    if (uBiXBannerManager != null) {
                        uBiXBannerManager.loadAd();
                    }
                    }
                } else {
                    callLoadFail(0,"unsupport_ad_sub_type");
                }
            }
        });
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        if (uBiXBannerManager != null) {
            // Once a manager exists, its isValid result alone decides between ready and expired.
            // Before that, the base class answers.
            return uBiXBannerManager.isValid() ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_EXPIRED;
        } else {
            return super.isReadyCondition();
        }
    }

    @Override
    public View getAdView() {
        if (uBiXBannerManager!=null) {
            // Returns null until the load task has created a manager.
            return uBiXBannerManager.getBannerView();
        }
        return null;
    }

    public boolean isClientBidding() {
        // Bidding type 1 is the only value treated as client bidding here.
        return getBiddingType()==1;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            destroyed = true;
            // Destroys the manager under the same monitor load uses, so a load still queued cannot
            // create one after this point.
            if (uBiXBannerManager!=null) {
                uBiXBannerManager.destroy();
            }
        }
    }

    @Override
    public void receiveBidResult(boolean b, double v, int i, Map<String,Object> map) {
        super.receiveBidResult(b, v, i, map);
        // b true success,false fail
        Log.i(getClass().getName(), "receiveBidResult b= "+b+";v="+v+";i="+i);
        try {
            // If this class is absent, Class.forName throws and both notices are skipped. The
            // catch also absorbs anything thrown by winNotice or lossNotice.
            Class.forName("com.evvolin.ssp.open.UBiXAdLossInfo");
            if (b) {
                if (uBiXBannerManager!=null) {
                    // The winning price is truncated to a long; for example, 12.9 becomes 12.
                    uBiXBannerManager.winNotice((long) v);
                }
            } else {
                if (uBiXBannerManager!=null) {
                    // On loss, MerakCustomUtil.getLossInfo turns the price, reason code and extra
                    // map into a loss object.
                    uBiXBannerManager.lossNotice(MerakCustomUtil.getLossInfo(v, i, map));
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
