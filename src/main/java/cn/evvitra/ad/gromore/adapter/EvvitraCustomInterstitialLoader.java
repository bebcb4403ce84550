/*
 * Adapts EvvitraInterstitialAd to the mediation interstitial loader contract. load checks consent
 * and requires an Activity context. It then builds a fixed 300x400 slot config, creates the ad,
 * attaches the listener and starts loading. The listener turns SDK events into mediation
 * callbacks. Load success only records the price, and the mediation load success is sent once
 * rendering succeeds, with the price when client bidding. showAd and onDestroy act on the ad
 * instance held in the shared field.
 */
package cn.evvitra.ad.gromore.adapter;

import android.app.Activity;
import android.content.Context;

import cn.evvitra.ad.inland.base.adapter.EvvitraBidderSource;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;
import cn.evvitra.ad.inland.core.config.EvvitraSlotConfig;
import cn.evvitra.ad.inland.core.interstitial.EvvitraInterstitialAd;
import cn.evvitra.ad.inland.core.interstitial.EvvitraInterstitialListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.evbetor.ugnix.ads.AdConsent;

/**
 * 穿山甲插屏Adapter
 */
public class EvvitraCustomInterstitialLoader extends MediationCustomInterstitialLoader {
    /**
     * Set by each load, read by showAd and the listener, and nulled by onDestroy.
     */
    EvvitraInterstitialAd evvitraInterstitialAd = null;
    /**
     * Price from the latest onAdLoadSuccess, passed to mediation in onAdRenderSuccess under client
     * bidding.
     */
    private double bidPrice = 0.0;
    /**
     * 展示广告逻辑
     */
    @Override
    public void showAd(Activity adActivity) {
        // With no ad loaded (before load or after onDestroy) this does nothing and sends no
        // failure callback.
        if (evvitraInterstitialAd != null) {
            evvitraInterstitialAd.showAd(adActivity);
        }
    }

    /**
     * 加载广告
     */
    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        if (!AdConsent.INSTANCE.accepted(context)) {
            callLoadFail(-1, "Privacy consent required");
            return;
        }
        String slotId = serviceConfig.getADNNetworkSlotId();
        LogEvvitraDemo.e("EvvitraCustomInterstitialLoader load   SlotID= " + slotId);
        EvvitraSlotConfig config = new EvvitraSlotConfig.Builder()
                .setSlotID(slotId)
                .setSize(300, 400)
                .setTolerateTime(5)
                .setImageScale(3)
                .build();
        Activity activity = null;
        // An application or service context fails the load here, because EvvitraInterstitialAd is
        // built from an Activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            callLoadFail(-1, "Context parameter is not activity");
            LogEvvitraDemo.e("evvitraInterstitialAd Context parameter is not activity ");
            return;
        }
        evvitraInterstitialAd = new EvvitraInterstitialAd(activity, config);
        // The listener is attached before loadAd so that no SDK callback from the load can arrive
        // without a handler.
        setListener();
        evvitraInterstitialAd.loadAd();
    }

    private void setListener() {
        evvitraInterstitialAd.setEvvitraInterstitialListener(new EvvitraInterstitialListener() {
            @Override
            public void onAdLoadSuccess(double price) {
                // Load success is not reported to mediation here; that waits for
                // onAdRenderSuccess, so a render failure can still fail the load.
                LogEvvitraDemo.e("evvitraInterstitialAd  onAdLoadSuccess  ");
                bidPrice = price;
                if (evvitraInterstitialAd!=null){
                    evvitraInterstitialAd.notifyWinPrice(0.0, EvvitraBidderSource.OtherReason);
                }

            }

            @Override
            public void onAdLoadFailure(EvvitraAdError error) {
                LogEvvitraDemo.e("evvitraInterstitialAd  onAdLoadFailure : " + error.getFullErrorInfo());
                // A non-numeric SDK error code is reported as -1 through transferInt.
                callLoadFail(EvvitraCustomInit.transferInt(error.getCode()), error.getDesc());
            }

            @Override
            public void onAdRenderSuccess() {
                LogEvvitraDemo.e("evvitraInterstitialAd  onAdRenderSuccess ");
                // For example, with client bidding and a stored bidPrice of 12.5, mediation
                // receives callLoadSuccess(12.5); otherwise the price-less overload is used.
                if (isClientBidding()){
                    LogEvvitraDemo.e("evvitraInterstitialAd  onAdRenderSuccess isClientBidding is true price= " + bidPrice);
                    callLoadSuccess(bidPrice);
                }else{
                    LogEvvitraDemo.e("evvitraInterstitialAd  onAdRenderSuccess isClientBidding is false   ");
                    callLoadSuccess();
                }
            }

            @Override
            public void onAdRenderFailure(EvvitraAdError error) {
                LogEvvitraDemo.e("evvitraInterstitialAd  onAdRenderFailure : " + error.getFullErrorInfo());
                callLoadFail(EvvitraCustomInit.transferInt(error.getCode()), error.getDesc());
            }

            @Override
            public void onAdExposure() {
                LogEvvitraDemo.e("evvitraInterstitialAd  onAdExposure  ");
                callInterstitialShow();
            }

            @Override
            public void onAdShowFailure(EvvitraAdError error) {
                LogEvvitraDemo.e("evvitraInterstitialAd  onAdShowFailure : " + error.getFullErrorInfo());
                // A show failure reaches mediation only as a closed event; no show-error callback
                // is sent.
                callInterstitialClosed();
            }

            @Override
            public void onAdClick() {
                LogEvvitraDemo.e("evvitraInterstitialAd  onAdClick  ");
                callInterstitialAdClick();
            }

            @Override
            public void onAdClose() {
                LogEvvitraDemo.e("evvitraInterstitialAd  onAdClose  ");
                callInterstitialClosed();
            }
        });
    }

    /**
     * 是否客户端竞价
     * @return true:客户端竞价
     */
    public boolean isClientBidding() {
        // getBiddingType() is supplied by the base class; only the value 1 counts as client
        // bidding.
        return getBiddingType() == 1;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing and nulling the ad turns any later showAd into a no-op.
        if(evvitraInterstitialAd != null){
            evvitraInterstitialAd.destroy();
            evvitraInterstitialAd=null;
        }
    }

}
