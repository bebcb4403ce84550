/*
 * Handles the result of an express ad request: it takes the first returned ad, stores it in the
 * holder, reads its eCPM as a price in cents and records the original and bid prices. It then
 * attaches interaction and dislike callbacks that share this object's holder and context. Finally
 * it hands the render result and ad data to the load listener. Each failure path, including a
 * thrown exception, ends in the holder's error report.
 */
package com.bririvan.sdk.express;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.bririvan.sdk.log.SdkLog;

import java.util.List;

public class ExpressLoadCallback implements BaiduNativeManager.ExpressAdListener {
    public final ExpressAdHolder holder;
    public final Context context;

    public ExpressLoadCallback(ExpressAdHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onNativeLoad(List<ExpressResponse> responses) {
        try {
            // Without a load listener nothing is reported, not even an error.
            if (ExpressAdHolder.getLoadListener(holder) == null) {
                return;
            }

            if (responses == null || responses.size() <= 0) {
                ExpressAdHolder.reportError(holder, "渠道无广告信息返回");
                return;
            }

            // Only the first ad in the list is used, and the rest are ignored.
            ExpressResponse response = responses.get(0);
            if (response == null) {
                ExpressAdHolder.reportError(holder, "渠道返回的广告为空,无法展示");
                return;
            }

            String ecpm = response.getECPMLevel();
            if (TextUtils.isEmpty(ecpm)) {
                ExpressAdHolder.reportError(holder, "广告报价获取失败");
                return;
            }

            ExpressAdHolder.storeResponse(holder, response);
            // A non-numeric eCPM makes this throw, and the catch below turns it into an error
            // report after the response has already been stored.
            long price = Long.valueOf(ecpm);
            if (price < 1) {
                ExpressAdHolder.reportError(holder, "原价低于1分钱,不参与竞价,广告请求失败, ecpm = " + price);
                return;
            }

            // With no ad data, the duration falls back to 0 for the bid computation and no prices
            // are written.
            int duration = ExpressAdHolder.getAdData(holder) == null ? 0 : ExpressAdHolder.getAdData(holder).getDuration();
            final long highestPrice = price;
            long candidatePrice = ExpressAdHolder.computeBidPrice(price, duration);
            if (ExpressAdHolder.getAdData(holder) != null) {
                ExpressAdHolder.getAdData(holder).setPrice(highestPrice);
                ExpressAdHolder.getAdData(holder).setBidPrice(candidatePrice);
                ExpressAdHolder.getAdData(holder).setBidTs(ExpressAdHolder.currentTime());
            }
            SdkLog.info("信息流广告->广告原价 = " + highestPrice + " 分,现价 = " + candidatePrice + " 分");
            ExpressAdHolder.getRenderResult(holder).setBidPrice(candidatePrice);

            // Listeners are attached before onSuccess, so later render and exposure events reach
            // the callbacks built on this holder.
            ExpressAdHolder.getNativeAd(holder).setInteractionListener(new com.bririvan.sdk.express.ExpressInteractionCallback(this));
            ExpressAdHolder.getNativeAd(holder).setAdDislikeListener(new com.bririvan.sdk.express.ExpressDislikeCallback(this));
            ExpressAdHolder.getLoadListener(holder).onSuccess(ExpressAdHolder.getRenderResult(holder), ExpressAdHolder.getAdData(holder));
        } catch (Throwable throwable) {
            ExpressAdHolder.reportError(holder, "请求处理异常: " + throwable);
        }
    }

    @Override
    public void onNativeFail(int code, String message, ExpressResponse response) {
        ExpressAdHolder.reportError(holder, "请求失败: " + (TextUtils.isEmpty(message) ? "" : message));
    }

    @Override
    public void onNoAd(int code, String message, ExpressResponse response) {
        ExpressAdHolder.reportError(holder, "无广告返回");
    }

    @Override
    public void onVideoDownloadSuccess() {
        SdkLog.debug("信息流广告->视频广告下载成功");
    }

    @Override
    public void onVideoDownloadFailed() {
        SdkLog.debug("信息流广告->视频广告下载失败");
    }

    @Override
    public void onLpClosed() {
        SdkLog.debug("信息流广告->落地页被关闭");
    }
}
