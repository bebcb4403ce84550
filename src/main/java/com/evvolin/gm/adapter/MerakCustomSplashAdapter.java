/*
 * Bridges a mediation custom splash slot to the UBiX splash SDK. load checks consent, then on a
 * pool thread, under the adapter's lock, creates the splash manager. It registers a listener that
 * logs each SDK event and forwards it to the matching mediation callback, then starts the load.
 * showAd later places the ad into a ViewGroup through the UI runner. The destroyed flag and the
 * shared lock keep load and onDestroy from overlapping, so a load task that runs after destroy
 * creates nothing. Bid results reach the manager as win or loss notices.
 */
package com.evvolin.gm.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.evvolin.ssp.open.AdError;
import com.evvolin.ssp.open.manager.UBiXAdManager;
import com.evvolin.ssp.open.splash.UBiXSplashAdListener;
import com.evvolin.ssp.open.splash.UBiXSplashManager;
import com.evbetor.ugnix.ads.AdConsent;

import java.util.Map;

public class MerakCustomSplashAdapter extends MediationCustomSplashLoader {
    /**
     * Created inside the synchronized load task; null until that task runs, and not cleared by
     * onDestroy.
     */
    private UBiXSplashManager ubixSplash;
    /**
     * Guarded by the adapter's monitor; set by onDestroy and checked by the load task.
     */
    private boolean destroyed;

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig mediationCustomServiceConfig) {
        // Without consent the SDK is never called, and load fails at once with -1.
        if (!AdConsent.INSTANCE.accepted(context)) {
            callLoadFail(-1, "Privacy consent required");
            return;
        }
        //在工作线程中加载开屏广告
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // The lock is held for the whole creation, so onDestroy either waits until the
                // load has started or runs first and stops it here.
                synchronized (MerakCustomSplashAdapter.this) {
                if (destroyed) {
                    return;
                }
                ubixSplash = UBiXAdManager.createSpreadAd();
                ubixSplash.loadSplashAd(context.getApplicationContext(), mediationCustomServiceConfig.getADNNetworkSlotId(), new UBiXSplashAdListener() {
                    @Override
                    public void onAdResponseSucceed() {
                        Log.i(this.getClass().getName(), "onAdResponseSucceed ");
                    }

                    @Override
                    public void onAdLoadSucceed() {
                        Log.i(this.getClass().getName(), "onAdLoadSuccess ");
                        // When getBiddingType returns 1, the load success carries the SDK's price.
                        if (isClientBidding()) {
                            double ecpm = ubixSplash.getPrice();
                            callLoadSuccess(ecpm);
                        } else {
                            callLoadSuccess();
                        }
                    }

                    @Override
                    public void onAdLoadFailed(AdError adError) {
                        Log.i(this.getClass().getName(), "onAdLoadFailed " + adError.getErrorMessage());
                        callLoadFail(adError.getErrorCode(), adError.getErrorMessage());
                    }

                    @Override
                    public void onAdClicked() {
                        Log.i(this.getClass().getName(), "onAdClicked");
                        callSplashAdClicked();
                    }

                    @Override
                    public void onAdExposed() {
                        Log.i(this.getClass().getName(), "onAdExposed");
                        callSplashAdShow();
                    }

                    @Override
                    public void onAdExposeFailed(AdError adError) {
                        Log.i(this.getClass().getName(), "onAdExposeFailed" + adError.getErrorMessage());
                        // A failed exposure is reported as a dismiss, so the mediation layer
                        // closes the splash the same way as after onAdClosed.
                        callSplashAdDismiss();
                    }

                    @Override
                    public void onAdSkipped() {
                        Log.i(this.getClass().getName(), "onAdSkipped");
                        callSplashAdSkip();
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i(this.getClass().getName(), "onAdClosed");
                        callSplashAdDismiss();
                    }
                });
                if (ubixSplash != null) {
                    ubixSplash.loadAd();
                }
                }
            }
        });
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Before a manager exists the base class decides; afterwards an invalid ad reports expired
        // rather than not ready.
        if (ubixSplash != null) {
            return ubixSplash.isValid() ?
                    MediationConstant.AdIsReadyStatus.AD_IS_READY :
                    MediationConstant.AdIsReadyStatus.AD_IS_EXPIRED;
        }
        return super.isReadyCondition();
    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        //在UI线程中展示广告
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                // If the load task has not created a manager yet, showing does nothing.
                if (ubixSplash != null) {
                    ubixSplash.showAd(viewGroup);
                }
            }
        });
    }


    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Taken on the same lock as the load task, so destroy cannot interleave with manager
        // creation.
        synchronized (this) {
            destroyed = true;
            if (ubixSplash != null) {
                ubixSplash.destroy();
            }
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double winPrice, int loseReason, Map<String, Object> extraInfo) {
        super.receiveBidResult(isWin, winPrice, loseReason, extraInfo);
        Log.i(this.getClass().getName(), "receiveBidResult b= " + isWin + ";v=" + winPrice + ";i=" + loseReason);
        try {
            // Checks that the loss-info class is present; if it is missing, the Throwable catch
            // swallows the error and no notice is sent.
            Class.forName("com.evvolin.ssp.open.UBiXAdLossInfo");
            if (isWin) {
                if (ubixSplash != null) {
                    // The win price is truncated to long, e.g. 8.7 becomes 8.
                    ubixSplash.winNotice((long) winPrice);
                }
            } else {
                if (ubixSplash != null) {
                    ubixSplash.lossNotice(MerakCustomUtil.getLossInfo(winPrice, loseReason, extraInfo));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
