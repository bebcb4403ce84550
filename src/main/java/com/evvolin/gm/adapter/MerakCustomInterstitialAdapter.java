/*
 * Bridges a mediation framework's custom interstitial slot to a UBiX interstitial manager. load
 * checks consent, then works on a pool thread under the adapter's monitor. There it creates the
 * manager, attaches a listener that relays load, click, exposure and close events, and starts the
 * load. showAd later hands the Activity to that manager on the UI thread. onDestroy uses the same
 * monitor and the destroyed flag, so a late load cannot build a manager after destruction, and
 * receiveBidResult passes win or loss results on to the manager.
 */
package com.evvolin.gm.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.evvolin.ssp.open.AdError;
import com.evvolin.ssp.open.interstitial.UBiXInterstitialAdListener;
import com.evvolin.ssp.open.interstitial.UBiXInterstitialManager;
import com.evvolin.ssp.open.manager.UBiXAdManager;
import com.evbetor.ugnix.ads.AdConsent;

import java.util.Map;

public class MerakCustomInterstitialAdapter extends MediationCustomInterstitialLoader {
    /**
     * Stays null until the queued load runs. While it is null, showAd and receiveBidResult do
     * nothing and isReadyCondition defers to the base class.
     */
    private UBiXInterstitialManager interstitialManager;
    /**
     * Written only inside the monitor in onDestroy, and read inside the same monitor by the load
     * task.
     */
    private boolean destroyed;

    @Override
    public void showAd(final Activity activity) {
        // Showing is posted through ThreadUtils to the UI thread. If no manager exists by then,
        // the call does nothing.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (interstitialManager!=null) {
                    interstitialManager.showAd(activity);
                }
            }
        });
    }

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        // Missing consent fails the load with code -1 before any thread work.
        if (!AdConsent.INSTANCE.accepted(context)) {
            callLoadFail(-1, "Privacy consent required");
            return;
        }
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // No sub-type filter applies here. The lock pairs with onDestroy: destruction
                // either comes first and stops this block, or comes after and destroys what it
                // built.
                synchronized (MerakCustomInterstitialAdapter.this) {
                if (destroyed) {
                    return;
                }
                interstitialManager = UBiXAdManager.createInterstitialAd();
                interstitialManager.loadInterstitialAd(context.getApplicationContext(), mediationCustomServiceConfig.getADNNetworkSlotId(), new UBiXInterstitialAdListener() {
                    @Override
                    public void onAdLoadSucceed() {
                        Log.i(getClass().getName(),"onAdLoadSucceed");
                        // With bidding type 1, the manager's price accompanies the success
                        // callback.
                        if (isClientBidding()) {
                            callLoadSuccess(interstitialManager.getPrice());
                        } else {
                            callLoadSuccess();
                        }
                    }

                    @Override
                    public void onAdLoadFailed(AdError adError) {
                        Log.i(getClass().getName(),"onAdLoadFailed errorCode="+adError.getErrorCode()+",ErrorMessage="+adError.getErrorMessage());
                        callLoadFail(adError.getErrorCode(),adError.getErrorMessage());
                    }

                    @Override
                    public void onAdClicked() {
                        Log.i(getClass().getName(),"onAdClicked");
                        callInterstitialAdClick();
                    }

                    @Override
                    public void onAdExposed() {
                        Log.i(getClass().getName(),"onAdExposed");
                        callInterstitialShow();
                    }

                    @Override
                    public void onAdExposeFailed(AdError adError) {
                        Log.i(getClass().getName(),"onAdExposeFailed");
                        // An exposure failure is surfaced to the mediation side as a close.
                        callInterstitialClosed();
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i(getClass().getName(),"onAdClosed");
                        callInterstitialClosed();
                    }
                });
                // Runs after loadInterstitialAd has been given the slot id and listener, still
                // inside the lock.
                interstitialManager.loadAd();
                }
            }
        });
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        if (interstitialManager!=null) {
            // Once a manager exists, isValid decides between ready and expired.
            return interstitialManager.isValid() ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_EXPIRED;
        } else {
            return super.isReadyCondition();
        }
    }
    public boolean isClientBidding() {
        return getBiddingType()==1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same monitor as the load task. Setting destroyed here makes any load that takes
        // the lock later return at once.
        synchronized (this) {
            destroyed = true;
            if (interstitialManager!=null) {
                interstitialManager.destroy();
            }
        }
    }
    @Override
    public void receiveBidResult(boolean b, double v, int i, Map<String,Object> map) {
        super.receiveBidResult(b, v, i, map);
        // b true success,false fail
        Log.i(getClass().getName(), "receiveBidResult b= "+b+";v="+v+";i="+i);
        try {
            // If this class is not on the classpath, Class.forName throws and both notices are
            // skipped. The catch also covers failures inside the notices.
            Class.forName("com.evvolin.ssp.open.UBiXAdLossInfo");
            if (b) {
                if(interstitialManager!=null) {
                    // The cast drops the fractional part of the bid, so 8.75 is sent as 8.
                    interstitialManager.winNotice((long) v);
                }
            } else {
                if (interstitialManager!=null) {
                    // MerakCustomUtil.getLossInfo builds the loss details from the price, reason
                    // code and map.
                    interstitialManager.lossNotice(MerakCustomUtil.getLossInfo(v, i, map));
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
