package com.bririvan.sdk.express;

import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.bririvan.sdk.log.SdkLog;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdData;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdLoadListener;
import com.bririvan.sdk.platform.interfaces.channel.ChannelRenderResult;

/**
 * One Baidu express-ad request made for a Domob channel load: the listeners it reports to, the
 * Domob ad data and render result it fills, and the Baidu ad once one arrives. The express
 * callbacks reach these parts only through the static helpers, each given the holder.
 */
public final class ExpressAdHolder {
    private final ChannelAdLoadListener loadListener;
    private final DMTemplateAd.AdListener adListener;
    private final DMTemplateAd.DislikeAdListener dislikeListener;
    private final ChannelAdData adData;
    private final ChannelRenderResult renderResult = new ChannelRenderResult();
    private ExpressResponse nativeAd;

    public ExpressAdHolder(ChannelAdLoadListener loadListener, DMTemplateAd.AdListener adListener,
                           DMTemplateAd.DislikeAdListener dislikeListener, ChannelAdData adData) {
        this.loadListener = loadListener;
        this.adListener = adListener;
        this.dislikeListener = dislikeListener;
        this.adData = adData;
    }

    public static ChannelAdLoadListener getLoadListener(ExpressAdHolder holder) {
        return holder.loadListener;
    }

    public static DMTemplateAd.AdListener getAdListener(ExpressAdHolder holder) {
        return holder.adListener;
    }

    public static DMTemplateAd.DislikeAdListener getDislikeListener(ExpressAdHolder holder) {
        return holder.dislikeListener;
    }

    public static ChannelAdData getAdData(ExpressAdHolder holder) {
        return holder.adData;
    }

    public static ChannelRenderResult getRenderResult(ExpressAdHolder holder) {
        return holder.renderResult;
    }

    /** Null until storeResponse keeps the Baidu ad. */
    public static ExpressResponse getNativeAd(ExpressAdHolder holder) {
        return holder.nativeAd;
    }

    public static void storeResponse(ExpressAdHolder holder, ExpressResponse response) {
        holder.nativeAd = response;
    }

    /**
     * The request brought no usable ad: the load fails with the message alone, since the
     * callbacks pass on no Baidu code.
     */
    public static void reportError(ExpressAdHolder holder, String message) {
        SdkLog.info("百度->信息流->请求失败: " + message);
        if (holder.loadListener != null) {
            holder.loadListener.onFailed(-1, message);
        }
    }

    /**
     * The ad was loaded but cannot be shown: it stops being ready and the ad listener hears a
     * render failure.
     */
    public static void reportFail(ExpressAdHolder holder, String message) {
        SdkLog.info("百度->信息流->渲染失败: " + message);
        holder.renderResult.setReady(false);
        if (holder.adListener != null) {
            holder.adListener.onRenderFail(-1, message);
        }
    }

    /** The tag names the channel, ad kind and event, so the log says which ad was seen. */
    public static void trackExposure(Context context, ChannelAdData adData, String tag) {
        SdkLog.info(tag + "时长 = " + (adData == null ? 0 : adData.getDuration()) + " 秒");
    }

    public static void trackClick(Context context, ChannelAdData adData, String tag) {
        SdkLog.info(tag + "时长 = " + (adData == null ? 0 : adData.getDuration()) + " 秒");
    }

    /**
     * The price bid from the channel's quote (in fen). No rule lowers it for this channel, so the
     * quote is bid whatever the ad's duration.
     */
    public static long computeBidPrice(long price, int duration) {
        return price;
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
